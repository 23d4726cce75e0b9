/*
 * Flat numeric record keyed by a county name. Most fields have a matching getter and setter, and a
 * few have only a getter. No method computes anything: each getter returns its field unchanged, so
 * unset doubles read as 0.0 and unset names as null.
 */
package com.dalleto.bean;

public class list {
	private String countyname;//市县名字
	/**
	 * Eight doubles declared together, each with a getter and a setter, and each base name paired
	 * with a cr-suffixed partner on the same line.
	 */
	private double hj,whky,xdx,dbf,hjcr,whkycr,xdxcr,dbfcr;
	/**
	 * dcc, sjc and qt follow the same pairing, with their cr-suffixed partners declared just
	 * below.
	 */
	private	double dcc;
	private double sjc;
	private double qt;
	private	double dcccr;
	private double sjccr;
	private double qtcr;
	/**
	 * Of the hj_ fields, only hj_15, hj_16, hj_17 and hj_52 have setters. hj_7, hj_8, hj_9 and
	 * hj_11 have getters only, so no method here can give them a value other than 0.0.
	 */
	private	double hj_7;
	private double hj_8;
	private double hj_9;
	private	double hj_11;
	private double hj_15;
	private double hj_16;
	private double hj_17;
	private	double hj_52;
	/**
	 * This is a separate field from countyname, because Java names are case-sensitive.
	 * getCOUNTYNAME and getCountyname therefore read different values, and only the lower-case one
	 * has a setter.
	 */
	private String COUNTYNAME;
	/**
	 * HJ is likewise distinct from hj. HJ and HJ_0 have getters only and stay 0.0 unless set by
	 * direct field access.
	 */
	private double HJ;
	private double HJ_0;
	
    public String getCountyname() {
        return countyname;
    }
    public void setCountyname(String countyname) {
        this.countyname = countyname;
    }
    public double getHj() {
        return hj;
    }
    public void setHj(double hj) {
        this.hj = hj;
    }
    public double getWhky() {
        return whky;
    }
    public void setWhky(double whky) {
        this.whky = whky;
    }
    public double getXdx() {
        return xdx;
    }
    public void setXdx(double xdx) {
        this.xdx = xdx;
    }
    public double getDbf() {
        return dbf;
    }
    public void setDbf(double dbf) {
        this.dbf = dbf;
    }
    public double getDcc() {
        return dcc;
    }
    public void setDcc(double dcc) {
        this.dcc = dcc;
    }
    public double getSjc() {
        return sjc;
    }
    public void setSjc(double sjc) {
        this.sjc = sjc;
    }
    public double getQt() {
        return qt;
    }
    public void setQt(double qt) {
        this.qt = qt;
    }
    public double getHjcr() {
        return hjcr;
    }
    public void setHjcr(double hjcr) {
        this.hjcr = hjcr;
    }
    public double getWhkycr() {
        return whkycr;
    }
    public void setWhkycr(double whkycr) {
        this.whkycr = whkycr;
    }
    public double getXdxcr() {
        return xdxcr;
    }
    public void setXdxcr(double xdxcr) {
        this.xdxcr = xdxcr;
    }
    public double getDbfcr() {
        return dbfcr;
    }
    public void setDbfcr(double dbfcr) {
        this.dbfcr = dbfcr;
    }
    public double getDcccr() {
        return dcccr;
    }
    public void setDcccr(double dcccr) {
        this.dcccr = dcccr;
    }
    public double getSjccr() {
        return sjccr;
    }
    public void setSjccr(double sjccr) {
        this.sjccr = sjccr;
    }
    public double getQtcr() {
        return qtcr;
    }
    public void setQtcr(double qtcr) {
        this.qtcr = qtcr;
    }
    public double getHj_15() {
        return hj_15;
    }
    public void setHj_15(double hj_15) {
        this.hj_15 = hj_15;
    }
    public double getHj_16() {
        return hj_16;
    }
    public void setHj_16(double hj_16) {
        this.hj_16 = hj_16;
    }
    public double getHj_17() {
        return hj_17;
    }
    public void setHj_17(double hj_17) {
        this.hj_17 = hj_17;
    }
    public double getHj_52() {
        return hj_52;
    }
    public void setHj_52(double hj_52) {
        this.hj_52 = hj_52;
    }
    public double getHj_11() {
        return hj_11;
    }
    public double getHj_7() {
        return hj_7;
    }
    public double getHj_8() {
        return hj_8;
    }
    public double getHj_9() {
        return hj_9;
    }
    public String getCOUNTYNAME() {
        return COUNTYNAME;
    }
    public double getHJ() {
        return HJ;
    }
    public double getHJ_0() {
        return HJ_0;
    }
	
	
}
