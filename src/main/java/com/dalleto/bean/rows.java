/*
 * Flat record shared by many kinds of rows, with fields grouped by record kind and exposed only
 * through getters. Nothing in the class assigns a field, so values arrive through field-level
 * access from outside. Most getters return their field unchanged. Others turn numeric codes into
 * Chinese labels, cut date-time strings at a fixed length or at a T, format doubles with
 * DecimalFormat, or pass values through DataUtil to add units or reshape times. Those reshaping
 * getters need the field to be non-null and long enough, so a caller should read only the getters
 * that belong to the kind of row it holds.
 */
package com.dalleto.bean;

import android.util.Log;

import com.dalleto.util.DataUtil;

import java.text.DecimalFormat;

public class rows {
	
	private String url;//URL地址
	
	//1.视频管理
	private String ip;//IP地址
	private String serviceport;//客户端口
	private String httpport;//http端口
	private String channel;//通道
	private String isshouchu;//是否使用首出
	private String videotype;//视频类型
	private String isonline;//是否离线
	private String username;//用户名
	private String password;//密码
	/**
	 * isshouchu, videotype and isonline hold codes as strings, and their getters turn them into
	 * labels rather than returning them.
	 */
	private String isclosed,videoname;
	
	//2.粮情记录
	private String ysfs;
	private String jldate,starttime,endtime,khname;
	
	//3.虫情记录
	private String xczh,ydaq,jxaq,djcz,jianjin,cnry,xcry,record_regdate;
	
	//4.码垛基本信息登记
	private String  lxdh,comptypename,kdqmpath;//联系电话，单位性质名称
	
	//5.码垛->出仓
	private double deductweight;
	/**
	 * These weights and amounts are returned as raw doubles, without the two-decimal DecimalFormat
	 * that getPrice applies to price.
	 */
	private double grossweight,tareweight,netweight,settleweight,settlemoney,unitprice;
	private String inoutid,inouttypevalue,inoutdate;
	/**
	 * Stored as an int, so a missing value reads as 0 rather than null.
	 */
	private int inoutflag;
	
	//6.码垛->观察项登记
	private String itemname;
	private String assy;
	    
	//7.码垛->进仓
	private double kcl,cjl;
	
	//9.码垛->温度测量
	private String intemp,inh,outtemp,outh;
	/**
	 * Temperatures are kept as strings and are turned into text with a ℃ unit only inside their
	 * getters, through DataUtil.
	 */
	private String maxtemp,mintemp,averagetemp;
	private String keyid;
	/**
	 * Doubles default to 0.0, so a count or ratio that was never filled in reads the same as a
	 * real zero.
	 */
	private double totals,xm,dg,gjcbl,pjcbl,sjcbl,xjcbl,qtdfcbl,spl,zcxls,qtl;
	    
	//10.码垛列表
	private String graindepot,graindepotid;
	    
	//11.码垛基本信息登记
	private String compnaturename,qyzzjgdm;
	private double zdmj,sjcr,shjcr,yxcr,cfzcr,ygzcr,qyjd,qywd;//实际仓容
	
	//13.市县码垛列表
	private String spflagstr,spflag;
	    
	private String cityname,countyname;
	    
	private String quarter,countynames,itemvalue,value;
	private String  versioninfo,appsize,version,apptype,cfmc;//仓房名称
	private String kdmc;//库点名称
	private String jyywlxbh;//经营业务类型
	private String ajmc;//建筑层
	private String hwmc;
	    
	private String monitime;
	    
	private String areaids,count;
	/**
	 * Plain ints, so an absent id or flag reads as 0.
	 */
	private int comptypeid,isghkd;
	private String member,officename,orglevelname,leader,contact,duty,provincename,remark,gbgraintypename,grainattrname,allocation,store;
	private double acreage,normaloutput,normaltotal,estimatedoutput,estimatedtotal;
	private String plantarea,plantyear,area,cznumber,rationstandard;
	private String remarks,warn_distance,receive_count,receive_units,receive_time,write_email,write_man,write_tel,use_count,use_units,receive_man,fumigate_type,type_name,residues_treated,conserve_advice,conserve_time,conserver;
	private String application_date,liable_man,drug_name,frug_kind,expiry_date,store_place,original_id,email;
	/**
	 * All of these are stored as strings, including readings such as electricity and airflow, and
	 * their getters return them unparsed.
	 */
	private String mode_name,machine_name,goal_name,goods_height,blowing_intype,sum_electricity,sum_blowing_rate,blowernet_drag,unit_blowing_rate,
	max_gradient_degree_begin,max_gradient_degree_end,humidity,degree,executive_date,blowing_begintime,blowing_endtime;
	private String telephone;
	private String kdbm,producingyear,xxdz;//产量年份
	private String house,housestoreid,grain,billdate,createtime,createusername,companyname;
	private String incidentname,incidenttype,incidentdate,incidentcontent,incidentids,incidentnames,emergencyname,emergencytype,emergencydate;
    private String company;
    private String companyid;
    private String owner;
	
    
    public String getAppsize() {
    	return appsize;
    }
	public String getUrl() {
		return url;
	}
	public String getApptype() {
		return apptype;
	}
	public String getVersion() {
		return version;
	}
	public String getVersioninfo() {
		return versioninfo;
	}
	public String getLxdh() {
		return lxdh;
	}
	public String getKdqmpath() {
		return kdqmpath;
	}
	public String getComptypename() {//单位性质的名字
		return comptypename;
	}
	
	public String getCount() {
		return count;
	}
	public double getZdmj() {
		return zdmj;
	}
	public double getSjcr() {
		return sjcr;
	}
	public double getShjcr() {
		return shjcr;
	}
	public double getYxcr() {
		return yxcr;
	}
	
	/**
	 * quantity is declared further down the class. A method may read a field wherever it is
	 * declared, so placement does not matter here.
	 */
	public double getQuantity() {//上会完成量，粮油堆量
		return quantity;
	}
	public String getCompanyname() {//承储单位名称
		return companyname;
	}
	public double getQyjd() {
		return qyjd;
	}
	public double getQywd() {
		return qywd;
	}
	public int getComptypeid() {
		return comptypeid;
	}
	public int getIsghkd() {
		return isghkd;
	}
	public String getQyzzjgdm() {
		return qyzzjgdm;
	}
	public String getCompnaturename() {//单位性质名称，此字段常用
		return compnaturename;
	}
	
	/**
	 * Maps the code to a label. null gives an empty string, 1 to 4 each give their own label, and
	 * any other value falls through to 其他. For example, "3" returns 物流中转 and "9" returns 其他.
	 */
	public String getJyywlxbh() {//经营业务类型编号
		return jyywlxbh==null?"":jyywlxbh.equals("1")?"收储":jyywlxbh.equals("2")?"加工":jyywlxbh.equals("3")?"物流中转":jyywlxbh.equals("4")?"特殊":"其他";
	}
	public String getLsgx() {
		return lsgx;
	}
	public double getCfzcr() {
		return cfzcr;
	}
	public double getYgzcr() {
		return ygzcr;
	}
	public String getKdbm() {
		return kdbm;
	}
	public String getXxdz() {
		return xxdz;
	}
	public int getPricetypeid() {
		return pricetypeid;
	}
	public String getPricetypename() {
		return pricetypename;
	}
	public int getGrainid() {
		return grainid;
	}
	public String getGrainname() {
		// Passed through DataUtil.DealWithNull instead of being returned raw, unlike the other
		// name getters in this class.
		return DataUtil.DealWithNull(grainname);
	}
	public int getGrainclassid() {
		return grainclassid;
	}
	public String getGrainclassname() {
		return grainclassname;
	}
	public String getCompanyid() {
		return companyid;
	}
	public String getWeekly_report_title() {
		return weekly_report_title;
	}
	public int getWeekly_report_code() {
		return weekly_report_code;
	}
	public String getWeekly_report_date() {
		// Keeps everything before the first T when the value contains one, and otherwise returns
		// the whole value; for example, "abcTdef" gives "abc". Unlike the incident and emergency
		// dates, a value without T is accepted, but the field must not be null since contains is
		// called on it.
		return weekly_report_date.contains("T")?weekly_report_date.substring(0, weekly_report_date.indexOf("T")):weekly_report_date;
	}
	public int getWeeklyreportid() {
		return weeklyreportid;
	}
	//1.收储计划外购
	private double quantity,price;
	private int pricetypeid,grainid,grainclassid,grade;
	private String lsgx,pricetypename,grainname,grainclassname;
	
	private int weeklyreportid;
	
	//2.每周工作
	private String weekly_report_date,weekly_report_title;
	private int weekly_report_code;
	
	public String getHouse() {
		return house;
	}
	public String getAllocation() {
		return allocation;
	}
	public String getStore() {
		return store;
	}
	
	public String getPrice() {
		// The pattern 0.## prints at most two decimals and drops trailing zeros. So 12.50 gives
		// "12.5", 3.0 gives "3", and 1.236 gives "1.24". A new formatter is built on each call,
		// and the decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(price);
	}
	public String getCjl() {//买入
		// Same two-decimal formatting as getPrice, applied to cjl.
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(cjl);
	}
	public String getKcl() {//期末
		// Same two-decimal formatting as getPrice, applied to kcl.
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(kcl);
	}
	
	public String getSpflag() {
		// Starts as 空, which is what comes back for null or for any code not listed. In those two
		// cases the raw value is only logged, while -1, 0, 1 and 2 replace the result with their
		// status label.
		String str = "空";
		// null is tested first so that the equals calls below never run on a null reference.
		if(null==spflag) Log.d("rows","spflag="+ spflag);
		else if(spflag.equals("-1")) str = "未提交";
		else if(spflag.equals("0")) str = "已提交";
		else if(spflag.equals("1")) str = "已审批";
		else if(spflag.equals("2")) str = "驳回";
		else Log.d("rows","spflag="+ spflag);
		
		return str;
	}
	public String getKdmc() {
		return kdmc;
		}
	public String getCfmc() {
		return cfmc;
		}
	public String getAjmc() {
		return ajmc;
		}
	public String getHwmc() {
		return hwmc;
		}
	public String getGrainattrname() {
		return grainattrname;
		}
	public int getGrade() {
		return grade;
		}
	public String getOwner() {
		return owner;
		}
	public String getProducingyear() {//产量年份
		return producingyear;
		}
	public String getCompany() {
		return company;
		}
	public String getGraindepot() {
		return graindepot;
		}
	public String getCreatetime() {//创建时间
		// Reshaped by DataUtil.fomartTime rather than returned raw, the same as billdate and
		// monitime.
		return DataUtil.fomartTime(createtime);
	}
	//增加℃修饰字符
	public String getIntemp() {
		// The formatted text is computed up to three times with the same arguments. An empty
		// result is returned as is, so a blank reading gets no ℃, and any other result has ℃
		// appended. The other temperature getters below repeat this pattern for their own fields.
		return DataUtil.formatTemperature(intemp, "0.#").equals("")?DataUtil.formatTemperature(intemp, "0.#"):  DataUtil.formatTemperature(intemp, "0.#")+"℃";
	}
	public String getInh() {
		// Same shape as getIntemp, but uses DataUtil.formatHumidity and appends % instead of ℃.
		return DataUtil.formatHumidity(inh, "0.#").equals("")?DataUtil.formatHumidity(inh, "0.#"):  DataUtil.formatHumidity(inh, "0.#")+"%";
	}
	public String getOuttemp() {
		return DataUtil.formatTemperature(outtemp, "0.#").equals("")?DataUtil.formatTemperature(outtemp, "0.#"):  DataUtil.formatTemperature(outtemp, "0.#")+"℃";
	}
	public String getOuth() {
		// Same humidity pattern as getInh, applied to outh.
		return DataUtil.formatHumidity(outh, "0.#").equals("")?DataUtil.formatHumidity(outh, "0.#"):  DataUtil.formatHumidity(outh, "0.#")+"%";
	}
	public String getMaxtemp() {
		return DataUtil.formatTemperature(maxtemp, "0.#").equals("")?DataUtil.formatTemperature(maxtemp, "0.#"):  DataUtil.formatTemperature(maxtemp, "0.#")+"℃";
	}
	public String getMintemp() {
		return DataUtil.formatTemperature(mintemp, "0.#").equals("")?DataUtil.formatTemperature(mintemp, "0.#"):  DataUtil.formatTemperature(mintemp, "0.#")+"℃";
	}
	public String getAveragetemp() {
		return DataUtil.formatTemperature(averagetemp, "0.#").equals("")?DataUtil.formatTemperature(averagetemp, "0.#"):  DataUtil.formatTemperature(averagetemp, "0.#")+"℃";
	}
	public String getSpflagstr() {
		return spflagstr;
		}
	public String getKeyid() {
		return keyid;
		}
	public double getTotals() {
		return totals;
		}
	public double getXm() {
		return xm;
		}
	public double getDg() {
		return dg;
		}
	public double getGjcbl() {
		return gjcbl;
		}
	public double getPjcbl() {
		return pjcbl;
		}
	public double getSjcbl() {
		return sjcbl;
		}
	public double getXjcbl() {
		return xjcbl;
		}
	public double getQtdfcbl() {
		return qtdfcbl;
		}
	public double getSpl() {
		return spl;
		}
	public double getZcxls() {
		return zcxls;
		}
	public double getQtl() {
		return qtl;
		}
	public String getGraindepotid() {
		return graindepotid;
		}
	public String getInoutid() {
		return inoutid;
		}
	public String getInouttypevalue() {
		return inouttypevalue;
		}
	public String getInoutdate() {
		// Keeps only the first 8 characters, so the stored value must be non-null and have at
		// least 8 characters.
		return inoutdate.substring(0,8);
		}
	public double getUnitprice() {
		return unitprice;
		}
	public double getGrossweight() {
		return grossweight;
		}
	public double getTareweight() {
		return tareweight;
		}
	public double getNetweight() {
		return netweight;
		}
	public double getDeductweight() {
		return deductweight;
		}
	public double getSettleweight() {
		return settleweight;
		}
	public double getSettlemoney() {
		return settlemoney;
		}
	
	public String getItemvalue() {
		return itemvalue;
		}
	public String getValue() {
		return value;
		}
	
	public String getHousestoreid() {
		return housestoreid;
	}
	public String getJldate() {//粮情记录日期，只保留前10个字符
			// The value must be non-null and have at least 10 characters for substring(0, 10) to
			// succeed.
			return jldate.substring(0, 10);
	}
	public String getStarttime() {//把T换成空格
		// String.replace(char, char) swaps every T in the value, not just the first, and needs a
		// non-null field.
		return starttime.replace('T', ' ');
}
	public String getEndtime() {//把T换成空格
		// Same T-to-space swap as getStarttime, with the same non-null requirement.
		return endtime.replace('T', ' ');
}
	public String getKhname() {
		return khname;
	}
	public String getYsfs() {
		return ysfs;
	}
	public String getXczh() {
		return xczh;
	}
	public String getYdaq() {
		return ydaq;
	}
	public String getJxaq() {
		return jxaq;
	}
	public String getDjcz() {
		return djcz;
	}
	public String getJianjin() {
		return jianjin;
	}
	public String getCnry() {
		return cnry;
	}
	public String getXcry() {
		return xcry;
	}
	public int getInoutflag() {
		return inoutflag;
	}
	public String getCityname() {
		return cityname;
	}
	public String getCountyname() {
		return countyname;
	}
	public String getApplication_date() {
		// Cut to the first 8 characters, like getInoutdate, so the value needs at least that many.
		return application_date.substring(0,8);
	}
	public String getLiable_man() {
		return liable_man;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getDrug_name() {
		return drug_name;
	}
	public String getFrug_kind() {//药剂种类
		return frug_kind;
	}
	public String getExpiry_date() {
		return expiry_date;
	}
	public String getReceive_count() {
		return receive_count;
	}
	public String getReceive_units() {
		return receive_units;
	}
	public String getUse_count() {//使用量
		return use_count;
	}
	public String getUse_units() {
		return use_units;
	}
	public String getStore_place() {//存放地点
		return store_place;
	}
	public String getReceive_man() {//领用人
		return receive_man;
	}
	public String getReceive_time() {//领用时间
		return receive_time;
	}
	public String getFumigate_type() {//熏蒸方式
		return fumigate_type;
	}
	public String getType_name() {
		return type_name;
	}
	public String getResidues_treated() {//残余处理
		return residues_treated;
	}
	public String getWarn_distance() {//警戒范围
		return warn_distance;
	}
	public String getConserve_advice() {//处理意见
		return conserve_advice;
	}
	public String getConserve_time() {//处理时间
		return conserve_time;
	}
	public String getConserver() {//处理人
		return conserver;
	}
	public String getWrite_man() {//编写人
		return write_man;
	}
	public String getWrite_tel() {//电话
		return write_tel;
	}
	public String getWrite_email() {//邮箱
		return write_email;
	}
	public String getOriginal_id() {
		return original_id;
	}
	public String getRemarks() {//备注
		return remarks;
	}
	public String getEmail() {//邮箱
		return email;
	}
	
	
	public String getMode_name() {//风机型号
		return mode_name;
	}
	public String getMachine_name() {//机组
		return machine_name;
	}
	public String getGoal_name() {//控制目标
		return goal_name;
	}
	public String getGoods_height() {//物垛高度mm
		return goods_height;
	}
	public String getBlowing_intype() {//风机入仓方式
		return blowing_intype;
	}
	public String getSum_electricity() {//电耗
		return sum_electricity;
	}
	public String getSum_blowing_rate() {//累计风量 
		return sum_blowing_rate;
	}
	public String getBlowernet_drag() {//风机外网阻力
		return blowernet_drag;
	}
	public String getUnit_blowing_rate() {//吨粮电耗
		return unit_blowing_rate;
	}
	public String getMax_gradient_degree_begin() {
		return max_gradient_degree_begin;
	}
	public String getMax_gradient_degree_end() {
		return max_gradient_degree_end;
	}
	public String getHumidity() {
		return humidity;
	}
	public String getDegree() {
		return degree;
	}
	public String getExecutive_date() {
		return executive_date;
	}
	public String getRecord_regdate() {
		return record_regdate;
	}
	public String getBlowing_begintime() {//开机时间
		return blowing_begintime;
	}
	public String getBlowing_endtime() {//关机时间
		return blowing_endtime;
	}
	public String getIsclosed() {
		return isclosed;
	}
	public String getVideoname() {//视频名称
		return videoname;
	}
	public String getIp() {
		return ip;
	}
	public String getServiceport() {
		return serviceport;
	}
	public String getHttpport() {
		return httpport;
	}
	public String getChannel() {
		return channel;
	}
	
	public String getIsshouchu() {//是否首出端口
		// Only "1" gives 是, and every other value gives 否. The field must still be non-null,
		// because equals is called on it.
		return isshouchu.equals("1")?"是":"否";
	}
	public String getVideotype() {
		// "1" gives 球机, "2" gives 枪机, and any other non-null value gives 其他.
		return videotype.equals("1")?"球机":videotype.equals("2")?"枪机":"其他";
	}
	public String getIsonline() {
		// Only "1" counts as 在线, and any other non-null value reads as 不在线.
		return isonline.equals("1")?"在线":"不在线";
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public String getAssy() {
		return assy;
	}
	public String getBilldate() {
		return DataUtil.fomartTime(billdate);
	}
	public String getGrain() {
		return grain;
	}
	public String getItemname() {
		return itemname;
	}
	
	public String getOfficename() {//机构名称
		return officename;
	}
	public String getLeader() {
		return leader;
	}
	public String getContact() {
		return contact;
	}
	public String getDuty() {
		return duty;
	}
	public String getOrglevelname() {
		return orglevelname;
	}
	public String getMember() {
		return member;
	}
	public String getProvincename() {
		return provincename;
	}
	public String getRemark() {
		return remark;
	}
	public String getGbgraintypename() {//粮油品种名称
		return gbgraintypename;
	}
	public double getAcreage() {
		return acreage;
	}
	public double getNormaloutput() {
		return normaloutput;
	}
	public double getNormaltotal() {
		return normaltotal;
	}
	public double getEstimatedoutput() {
		return estimatedoutput;
	}
	public double getEstimatedtotal() {
		return estimatedtotal;
	}
	public String getPlantarea() {
		return plantarea;
	}
	public String getPlantyear() {
		return plantyear;
	}
	public String getQuarter() {
		return quarter;
	}
	public String getArea() {
		return area;
	}
	public String getCznumber() {
		return cznumber;
	}
	public String getRationstandard() {//配置标准
		return rationstandard;
	}
	public String getIncidentname() {
		return incidentname;
	}
	public String getIncidenttype() {//事件类型
		// Codes 1 to 3 map to their labels and anything else to 其他; for example, "2" gives 卫生事件.
		// The field must be non-null.
		return incidenttype.equals("1")?"自然灾害":incidenttype.equals("2")?"卫生事件":incidenttype.equals("3")?"市场异常":"其他";
	}
	public String getIncidentdate() {
		// Keeps the text before the first T. The value must contain a T, because indexOf returns
		// -1 without one and substring(0, -1) then throws.
		return incidentdate.substring(0,incidentdate.indexOf("T"));
	}
	public String getAreaids() {
		return areaids;
	}
	public String getIncidentcontent() {
		return incidentcontent;
	}
	public String getCountynames() {
		return countynames;
	}
	public String getEmergencyname() {
		return emergencyname;
	}
	public String getEmergencytype() {
		// "1" gives 预警事件, "2" gives 应急事件, and any other non-null value gives 其他.
		return emergencytype.equals("1")?"预警事件":emergencytype.equals("2")?"应急事件":"其他";
	}
	public String getIncidentnames() {
		return incidentnames;
	}
	public String getEmergencydate() {
		// Same cut-at-T rule as getIncidentdate, so the value must contain a T.
		return emergencydate.substring(0, emergencydate.indexOf("T"));
	}
	public String getCreateusername() {
		return createusername;
	}
	public String getIncidentids() {
		return incidentids;
	}
	public String getMonitime() {
		// Reshaped through DataUtil.fomartTime, like createtime and billdate.
		return DataUtil.fomartTime(monitime);
	}

	
}
