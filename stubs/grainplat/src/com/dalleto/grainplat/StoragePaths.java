/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): storage scale, storehouses,
 * capacity, stock, grain temperatures and storage operations. Sums are per county, within the
 * caller's area; where a screen reads row 0 as the total, a 合计 row comes first.
 */
package com.dalleto.grainplat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class StoragePaths implements GrainplatServer.Paths {
	private static final String TOTAL = "合计";
	/** compnaturename → key of company_findCompNatureGroup. */
	private static final String[][] NATURES = { { "国有", "guoyou" }, { "民营", "minying" }, { "其他", "qita" },
			{ "港澳台", "gangao" }, { "外商", "waishang" }, { "事业", "shiye" } };
	/** comptypeid → key of company_findCompTypeGroup. */
	private static final String[][] TYPES = { { "1", "cangchu" }, { "2", "jiagong" }, { "3", "pifa" },
			{ "4", "lingshou" }, { "6", "wuliu" } };
	private static final String[] HOUSE_TYPES = { "pfc", "ltc", "qyc", "lfc", "dxc", "ttc", "ltd", "zpc", "qtc" };
	private static final String[] STATES = { "whky", "xdx", "dbf", "dcc", "sjc", "qt" };
	private static final String[] GRADES = { "ndonecr", "ndtwocr", "ndthreecr", "ndfourcr", "ndfivecr" };

	@Override
	public void register(final GrainplatServer server) {
		server.load("storage");
		// storage scale by capacity band: <0.3, 0.3-2.5, 2.5-5, >=5 (万吨)
		server.guarded("/grainplat/company_findStoreScale", r -> withTotal("countyname",
				byCounty(openCompanies(server, r), "countyname", (row, c) -> {
					double cr = GrainplatServer.num(c.get("cfzcr"));
					GrainplatServer.add(row, "hj", 1);
					GrainplatServer.add(row, cr < 0.3 ? "crgm1" : cr < 2.5 ? "crgm2" : cr < 5 ? "crgm3" : "crgm4", 1);
				}, "hj", "crgm1", "crgm2", "crgm3", "crgm4")));
		server.guarded("/grainplat/company_findCompNatureGroup", r -> groups(openCompanies(server, r), "compnaturename", NATURES));
		server.guarded("/grainplat/company_findCompTypeGroup", r -> groups(openCompanies(server, r), "comptypeid", TYPES));
		// storehouse capacity (万吨) by house type
		server.guarded("/grainplat/storehouse_findStorehouseShjcr", r -> withTotal("county",
				byCounty(GrainplatServer.byLevel(r, server.table("storehouses")), "county", (row, h) -> {
					GrainplatServer.add(row, "totalcfzrl", GrainplatServer.num(h.get("cr")));
					GrainplatServer.add(row, (String) h.get("cflx"), GrainplatServer.num(h.get("cr")));
				}, concat(new String[] { "totalcfzrl" }, HOUSE_TYPES))));
		// storehouse count and capacity by state; the app adds its own total row
		server.guarded("/grainplat/storehouse_findStoreState", r -> {
			String[] keys = new String[STATES.length * 2 + 2];
			keys[0] = "hj";
			keys[1] = "hjcr";
			for (int i = 0; i < STATES.length; i++) {
				keys[2 + 2 * i] = STATES[i];
				keys[3 + 2 * i] = STATES[i] + "cr";
			}
			Map<String, Object> out = new LinkedHashMap<>();
			List<Map<String, Object>> list = byCounty(GrainplatServer.byLevel(r, server.table("storehouses")), "countyname", (row, h) -> {
				GrainplatServer.add(row, "hj", 1);
				GrainplatServer.add(row, "hjcr", GrainplatServer.num(h.get("cr")));
				GrainplatServer.add(row, (String) h.get("zt"), 1);
				GrainplatServer.add(row, h.get("zt") + "cr", GrainplatServer.num(h.get("cr")));
			}, keys);
			out.put("list", list);
			return orEmpty(out, list);
		});
		// capacity, stock and the capacity of sound storehouses, in tonnes
		server.guarded("/grainplat/onstorage_findstorageCapacity", r -> {
			List<Map<String, Object>> rows = byCounty(GrainplatServer.byLevel(r, server.table("storehouses")), "county", (row, h) -> {
				GrainplatServer.add(row, "totalcapacity", GrainplatServer.num(h.get("cr")) * 10000);
				if ("whky".equals(h.get("zt"))) {
					GrainplatServer.add(row, "effective", GrainplatServer.num(h.get("cr")) * 10000);
				}
			}, "totalcapacity", "cunliang", "effective");
			for (Map<String, Object> s : GrainplatServer.byLevel(r, server.table("stocks"))) {
				for (Map<String, Object> row : rows) {
					if (row.get("county").equals(s.get("countyname"))) {
						GrainplatServer.add(row, "cunliang", GrainplatServer.num(s.get("quantity")));
					}
				}
			}
			return withTotal("county", tidy(rows));
		});
		// stock by grain, by kind (both "key:label" lists), by harvest year; unit=1 gives 万吨
		server.guarded("/grainplat/storage_findStorageGrain", r -> {
			Map<String, Object> out = stockBy(server, r, "grain", "grains", "countyname", "hj", "hj_");
			List<Map<String, Object>> list = cast(out.get("list"));
			out.put("list", withTotal("countyname", list));
			return orEmpty(out, list);
		});
		server.guarded("/grainplat/storage_findStorageAttr", r -> {
			Map<String, Object> out = stockBy(server, r, "attr", "attrs", "countyname", "hj", "hj_");
			return orEmpty(out, cast(out.get("list")));
		});
		server.guarded("/grainplat/storage_findStorageShnd", r -> {
			Map<String, Object> out = stockBy(server, r, "year", null, "COUNTYNAME", "HJ", "HJ_");
			return orEmpty(out, cast(out.get("list")));
		});
		server.guarded("/grainplat/onstorage_querygraingrading", r -> {
			double unit = unit(r);
			return withTotal("county", byCounty(GrainplatServer.byLevel(r, server.table("stocks")), "county", (row, s) -> {
				GrainplatServer.add(row, "totals", GrainplatServer.num(s.get("quantity")) / unit);
				GrainplatServer.add(row, GRADES[(int) GrainplatServer.num(s.get("grade")) - 1], GrainplatServer.num(s.get("quantity")) / unit);
			}, concat(new String[] { "totals" }, GRADES)));
		});
		// remotely monitored depots, their storehouses' latest readings, one storehouse's sensors
		server.guarded("/grainplat/graintemp_findlkInter", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("lkdepots"))));
		server.guarded("/grainplat/graintemp_findlqbyIdInterforApp", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : GrainplatServer.byLevel(r, server.table("graintemps"))) {
				if (GrainplatServer.same(r.get("id", ""), t.get("graindepotid"))) {
					Map<String, Object> row = new LinkedHashMap<>(t);
					row.remove("temps");
					double max = -100, min = 100, sum = 0;
					int n = 0;
					for (Object v : (List<?>) t.get("temps")) {
						double d = GrainplatServer.num(v);
						if (d >= -10 && d <= 50) {
							max = Math.max(max, d);
							min = Math.min(min, d);
							sum += d;
							n++;
						}
					}
					row.put("maxtemp", n == 0 ? "" : fmt(max));
					row.put("mintemp", n == 0 ? "" : fmt(min));
					row.put("averagetemp", n == 0 ? "" : fmt(sum / n));
					out.add(row);
				}
			}
			return GrainplatServer.page(r, out);
		});
		server.guarded("/grainplat/graintemp_findJsonGrainTemp", r -> {
			for (Map<String, Object> t : server.table("graintemps")) {
				if (GrainplatServer.same(r.get("id", ""), t.get("keyid"))) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("x", t.get("x"));
					item.put("y", t.get("y"));
					item.put("z", t.get("z"));
					Map<String, Object> out = new LinkedHashMap<>();
					out.put("item", item);
					out.put("list", t.get("temps"));
					return out;
				}
			}
			return "null";
		});
		// operations; the app pages them itself. spflag -1 unsent, 0 sent, 1 approved, 2 turned back;
		// crkzuoye.spflag=1 keeps the approved ones
		server.guarded("/grainplat/crkzuoye_findPageCRKZuoYe", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> o : GrainplatServer.byLevel(r, server.table("crkzuoye"))) {
				if (r.get("crkzuoye.spflag") == null || GrainplatServer.same(r.get("crkzuoye.spflag"), o.get("spflag"))) {
					out.add(o);
				}
			}
			return GrainplatServer.page(r, out);
		});
		server.guarded("/grainplat/xunzheng_findAll", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("xunzheng"))));
		server.guarded("/grainplat/aeration_findPage", r -> GrainplatServer.page(r, GrainplatServer.byLevel(r, server.table("aeration"))));
	}

	interface Adder {
		void add(Map<String, Object> row, Map<String, Object> source);
	}

	private static List<Map<String, Object>> openCompanies(GrainplatServer server, GrainplatServer.Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : GrainplatServer.byLevel(r, server.table("companies"))) {
			if (GrainplatServer.num(c.get("isclosed")) == 0) {
				out.add(c);
			}
		}
		return out;
	}

	/** One row per county (in the order met), named under nameKey, with the keys zeroed, then summed. */
	private static List<Map<String, Object>> byCounty(List<Map<String, Object>> source, String nameKey, Adder adder, String... keys) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (Map<String, Object> s : source) {
			Map<String, Object> row = rows.computeIfAbsent((String) s.get("countyname"), name -> {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put(nameKey, name);
				for (String k : keys) {
					m.put(k, 0.0);
				}
				return m;
			});
			adder.add(row, s);
		}
		return tidy(new ArrayList<>(rows.values()));
	}

	/** The rows behind a 合计 row that sums every number column. */
	private static Object withTotal(String nameKey, List<Map<String, Object>> rows) {
		if (rows.isEmpty()) {
			return orEmpty(rows, rows);
		}
		Map<String, Object> total = new LinkedHashMap<>();
		for (Map<String, Object> row : rows) {
			for (Map.Entry<String, Object> e : row.entrySet()) {
				if (e.getValue() instanceof Number) {
					GrainplatServer.add(total, e.getKey(), GrainplatServer.num(e.getValue()));
				}
			}
		}
		total.put(nameKey, TOTAL);
		List<Map<String, Object>> out = new ArrayList<>();
		out.add(total);
		out.addAll(rows);
		return tidy(out);
	}

	/** Whole numbers as integers, the rest to four places. */
	private static List<Map<String, Object>> tidy(List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			for (Map.Entry<String, Object> e : row.entrySet()) {
				if (e.getValue() instanceof Double) {
					double v = Math.round((Double) e.getValue() * 10000) / 10000.0;
					e.setValue(v == Math.rint(v) ? (Object) (long) v : (Object) v);
				}
			}
		}
		return rows;
	}

	/** The body, or an empty page (which the app reads as "no data") when the area has no rows. */
	private static Object orEmpty(Object body, List<?> rows) {
		if (!rows.isEmpty()) {
			return body;
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("total", 0);
		out.put("rows", rows);
		return out;
	}

	/** Company counts and capacities per county, in total and by the groups of one column. */
	private static Object groups(List<Map<String, Object>> companies, String column, String[][] groups) {
		String[] keys = new String[groups.length * 2 + 2];
		keys[0] = "totalcount";
		keys[1] = "totalcfzrl";
		for (int i = 0; i < groups.length; i++) {
			keys[2 + 2 * i] = groups[i][1] + "count";
			keys[3 + 2 * i] = groups[i][1] + "cfzrl";
		}
		return withTotal("county", byCounty(companies, "county", (row, c) -> {
			GrainplatServer.add(row, "totalcount", 1);
			GrainplatServer.add(row, "totalcfzrl", GrainplatServer.num(c.get("cfzcr")));
			for (String[] g : groups) {
				if (GrainplatServer.same(g[0], c.get(column))) {
					GrainplatServer.add(row, g[1] + "count", 1);
					GrainplatServer.add(row, g[1] + "cfzrl", GrainplatServer.num(c.get("cfzcr")));
				}
			}
		}, keys));
	}

	/** {"message": the groups, "list": per county total and per group}, by one column of stocks. */
	private static Map<String, Object> stockBy(GrainplatServer server, GrainplatServer.Request r, String column,
			String labels, String nameKey, String totalKey, String prefix) {
		double unit = unit(r);
		List<Map<String, Object>> stocks = GrainplatServer.byLevel(r, server.table("stocks"));
		List<String> groups = new ArrayList<>();
		StringBuilder message = new StringBuilder();
		if (labels != null) {
			for (Map<String, Object> l : server.table(labels)) {
				groups.add((String) l.get("key"));
				message.append(message.length() == 0 ? "" : ",").append(l.get("key")).append(':').append(l.get("name"));
			}
		} else {
			TreeSet<Integer> years = new TreeSet<>();
			for (Map<String, Object> s : stocks) {
				years.add((int) GrainplatServer.num(s.get(column)));
			}
			for (Integer y : years) {
				groups.add(String.valueOf(y));
				message.append(message.length() == 0 ? "" : ",").append(y);
			}
		}
		String[] keys = new String[groups.size() + 1];
		keys[0] = totalKey;
		for (int i = 0; i < groups.size(); i++) {
			keys[i + 1] = prefix + groups.get(i);
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("message", message.toString());
		out.put("list", byCounty(stocks, nameKey, (row, s) -> {
			GrainplatServer.add(row, totalKey, GrainplatServer.num(s.get("quantity")) / unit);
			Object g = s.get(column);
			GrainplatServer.add(row, prefix + (g instanceof Number ? String.valueOf((int) GrainplatServer.num(g)) : g), GrainplatServer.num(s.get("quantity")) / unit);
		}, keys));
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> cast(Object o) {
		return (List<Map<String, Object>>) o;
	}

	/** unit=1 asks for 万吨; the tables hold tonnes. */
	private static double unit(GrainplatServer.Request r) {
		return "1".equals(r.get("unit")) ? 10000 : 1;
	}

	private static String[] concat(String[] a, String[] b) {
		String[] out = new String[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	private static String fmt(double d) {
		return new java.text.DecimalFormat("0.#").format(d);
	}
}
