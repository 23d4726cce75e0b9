/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): weighbridge records
 * (stock in/out), quality inspections, emergency offices, incidents and headquarters, and the
 * basic information (companies, planting, population).
 */
package com.dalleto.grainplat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WarehousePaths implements GrainplatServer.Paths {

	/** Grain natures summed per depot, as the group answer names them. */
	private static final String[][] ATTRS = { { "gjcbl", "国家储备粮" }, { "pjcbl", "省级储备粮" },
			{ "sjcbl", "市级储备粮" }, { "xjcbl", "县级储备粮" }, { "qtdfcbl", "其他地方储备粮" }, { "spl", "商品粮" },
			{ "zcxls", "政策性粮食" }, { "qtl", "其他粮" } };

	@Override
	public void register(final GrainplatServer server) {
		server.load("warehouse");
		// stock in or out per depot, in tons, with a 合计 row first
		server.guarded("/grainplat/saInOut_findGroupSaInOut", r -> {
			Map<Object, Map<String, Object>> depots = new LinkedHashMap<>();
			Map<String, Object> total = sums("合计", null, null);
			for (Map<String, Object> s : records(r, server, "saInOut.spflag")) {
				Map<String, Object> d = depots.computeIfAbsent(s.get("graindepotid"),
						k -> sums(s.get("kdmc"), s.get("companyid"), k));
				addRecord(d, s);
				addRecord(total, s);
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			if (!depots.isEmpty()) {
				rows.add(total);
				rows.addAll(depots.values());
			}
			return GrainplatServer.page(r, rows);
		});
		// one depot's weighbridge records
		server.guarded("/grainplat/saInOut_findPageSaInOut", r -> GrainplatServer.page(r, records(r, server, "spflag")));
		// inspections by assay type (the app sends 0 for inbound, 2 for outbound)
		server.guarded("/grainplat/gqinspect_findAll", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> i : GrainplatServer.byLevel(r, server.table("inspections"))) {
				if (matches(r.get("item.spflag"), i.get("spflag")) && matches(r.get("item.assaytype"), i.get("assaytype"))) {
					rows.add(i);
				}
			}
			return GrainplatServer.page(r, rows);
		});
		server.guarded("/grainplat/gqinspect_findItemValue", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> i : rows(server.table("inspectitems"))) {
				if (GrainplatServer.same(r.get("item.keyid", "-"), i.get("keyid"))) {
					rows.add(i);
				}
			}
			return GrainplatServer.page(r, rows);
		});
		server.guarded("/grainplat/office_findPageOffice", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("offices"))));
		server.guarded("/grainplat/incident_findPageIncident", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("incidents"))));
		// open companies of one type
		server.guarded("/grainplat/company_findPageCompanyNotClosed", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : GrainplatServer.byLevel(r, server.table("companies"))) {
				if (!GrainplatServer.same("1", c.get("isclosed")) && matches(r.get("comptypeids"), c.get("comptypeid"))) {
					Map<String, Object> row = new LinkedHashMap<>(c);
					row.put("companyid", id(c.get("companyid")));
					rows.add(row);
				}
			}
			return GrainplatServer.page(r, rows);
		});
		server.guarded("/grainplat/plant_findPage", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("plants"))));
		server.guarded("/grainplat/population_findPagePopulation", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("populations"))));
		// the headquarters of the caller's area as nested {orgname, children}; a company is led by
		// its county's headquarters
		server.guarded("/grainplat/headQuarters_findTree", r -> {
			String company = r.get("companyids");
			List<Map<String, Object>> orgs = new ArrayList<>();
			if (company == null || company.isEmpty()) {
				orgs = GrainplatServer.byLevel(r, server.table("headquarters"));
			} else {
				for (Map<String, Object> c : rows(server.table("companies"))) {
					if (GrainplatServer.same(company, c.get("companyid"))) {
						for (Map<String, Object> o : rows(server.table("headquarters"))) {
							if (GrainplatServer.same(String.valueOf(c.get("countyid")), o.get("countyid"))) {
								orgs.add(o);
							}
						}
					}
				}
			}
			List<Object> roots = new ArrayList<>();
			for (Map<String, Object> o : orgs) {
				if (find(orgs, o.get("parentid")) == null) {
					roots.add(node(orgs, o));
				}
			}
			return roots;
		});
	}

	/** The caller's weighbridge records, filtered by the flags and ids sent. */
	private static List<Map<String, Object>> records(GrainplatServer.Request r, GrainplatServer server, String spflag) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : GrainplatServer.byLevel(r, server.table("saInOut"))) {
			if (matches(r.get(spflag), s.get("spflag")) && matches(r.get("inoutflag"), s.get("inoutflag"))
					&& matches(r.get("graindepotids"), s.get("graindepotid"))) {
				out.add(s);
			}
		}
		return out;
	}

	private static Map<String, Object> sums(Object kdmc, Object companyid, Object graindepotid) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("kdmc", kdmc);
		row.put("companyid", companyid);
		row.put("graindepotid", graindepotid);
		for (String k : new String[] { "totals", "xm", "dg" }) {
			row.put(k, 0.0);
		}
		for (String[] a : ATTRS) {
			row.put(a[0], 0.0);
		}
		return row;
	}

	/** Adds a record's settled weight (kg) in tons to the totals, its grain and its nature. */
	private static void addRecord(Map<String, Object> row, Map<String, Object> s) {
		double tons = ((Number) s.get("settleweight")).doubleValue() / 1000;
		List<String> keys = new ArrayList<>();
		keys.add("totals");
		if ("小麦".equals(s.get("grainname"))) {
			keys.add("xm");
		} else if ("稻谷".equals(s.get("grainname"))) {
			keys.add("dg");
		}
		for (String[] a : ATTRS) {
			if (a[1].equals(s.get("grainattr"))) {
				keys.add(a[0]);
			}
		}
		for (String k : keys) {
			GrainplatServer.add(row, k, tons);
		}
	}

	/** Whether an optional filter parameter (absent or empty: no filter) matches the cell. */
	private static boolean matches(String param, Object cell) {
		return param == null || param.isEmpty() || GrainplatServer.same(param, cell);
	}

	private static List<Map<String, Object>> rows(List<Map<String, Object>> table) {
		synchronized (table) {
			return new ArrayList<>(table);
		}
	}

	private static String id(Object v) {
		return v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
	}

	private static Map<String, Object> find(List<Map<String, Object>> orgs, Object orgid) {
		for (Map<String, Object> o : orgs) {
			if (o.get("orgid").equals(orgid)) {
				return o;
			}
		}
		return null;
	}

	private static Map<String, Object> node(List<Map<String, Object>> orgs, Map<String, Object> org) {
		Map<String, Object> n = new LinkedHashMap<>();
		n.put("orgname", org.get("orgname"));
		List<Object> children = new ArrayList<>();
		for (Map<String, Object> o : orgs) {
			if (org.get("orgid").equals(o.get("parentid"))) {
				children.add(node(orgs, o));
			}
		}
		n.put("children", children);
		return n;
	}
}
