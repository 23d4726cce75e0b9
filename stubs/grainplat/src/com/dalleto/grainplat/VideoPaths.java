/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): the depots' cameras and
 * the enterprise statistics by company type.
 */
package com.dalleto.grainplat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class VideoPaths implements GrainplatServer.Paths {

	@Override
	public void register(final GrainplatServer server) {
		server.load("video");
		// cameras of the depots in the caller's area (iskey=1: key cameras only), as
		// {"rows":[{countyname, children:[{countyname: depot name, children:[camera…]}]}]}
		server.guarded("/grainplat/video_findVideosApp", r -> {
			Map<String, Map<String, Object>> counties = new TreeMap<>();
			for (Map<String, Object> depot : GrainplatServer.byLevel(r, sorted(server.table("depots"), "graindepotid"))) {
				List<Object> cameras = new ArrayList<>();
				synchronized (server.table("cameras")) {
					for (Map<String, Object> camera : server.table("cameras")) {
						if (GrainplatServer.same(String.valueOf(camera.get("graindepotid")), depot.get("graindepotid"))
								&& (r.get("iskey") == null || GrainplatServer.same(r.get("iskey"), camera.get("iskey")))) {
							cameras.add(camera);
						}
					}
				}
				if (cameras.isEmpty()) {
					continue;
				}
				Map<String, Object> company = row(server.table("companies"), "companyid", depot.get("companyid"));
				Map<String, Object> county = counties.computeIfAbsent(String.valueOf(depot.get("countyid")), id -> {
					Map<String, Object> c = new LinkedHashMap<>();
					c.put("countyid", id);
					c.put("countyname", company == null ? id : company.get("countyname"));
					c.put("children", new ArrayList<Object>());
					return c;
				});
				Map<String, Object> node = new LinkedHashMap<>();
				node.put("graindepotid", depot.get("graindepotid"));
				node.put("countyname", depot.get("kdmc"));
				node.put("children", cameras);
				@SuppressWarnings("unchecked")
				List<Object> children = (List<Object>) county.get("children");
				children.add(node);
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("total", counties.size());
			out.put("rows", new ArrayList<>(counties.values()));
			return out;
		});
		// per company type of the caller's area: the number of companies and the sums of their
		// land area (zdmj), design capacity (sjcr = warehouse + tank capacity), actual and usable
		// capacity (shjcr, yxcr) and stock (quantity); the last four from compfigures
		server.guarded("/grainplat/company_findCompTypeStatistics", r -> {
			Map<Integer, Map<String, Object>> types = new TreeMap<>();
			for (Map<String, Object> c : GrainplatServer.byLevel(r, server.table("companies"))) {
				Map<String, Object> type = types.computeIfAbsent(((Number) c.get("comptypeid")).intValue(), id -> {
					Map<String, Object> t = new LinkedHashMap<>();
					t.put("comptypeid", id);
					t.put("comptypename", c.get("comptypename"));
					t.put("count", 0);
					for (String k : new String[] { "zdmj", "sjcr", "shjcr", "yxcr", "quantity" }) {
						t.put(k, 0.0);
					}
					return t;
				});
				type.put("count", (Integer) type.get("count") + 1);
				add(type, "sjcr", c.get("cfzcr"));
				add(type, "sjcr", c.get("ygzcr"));
				Map<String, Object> figures = row(server.table("compfigures"), "companyid", c.get("companyid"));
				if (figures != null) {
					for (String k : new String[] { "zdmj", "shjcr", "yxcr", "quantity" }) {
						add(type, k, figures.get(k));
					}
				}
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("total", types.size());
			out.put("rows", new ArrayList<>(types.values()));
			return out;
		});
	}

	private static void add(Map<String, Object> into, String key, Object value) {
		if (value instanceof Number) {
			double sum = (Double) into.get(key) + ((Number) value).doubleValue();
			into.put(key, Math.round(sum * 100) / 100.0);
		}
	}

	private static Map<String, Object> row(List<Map<String, Object>> table, String key, Object value) {
		synchronized (table) {
			for (Map<String, Object> row : table) {
				if (GrainplatServer.same(String.valueOf(value), row.get(key))) {
					return row;
				}
			}
		}
		return null;
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> table, String key) {
		List<Map<String, Object>> out;
		synchronized (table) {
			out = new ArrayList<>(table);
		}
		out.sort((a, b) -> Double.compare(((Number) a.get(key)).doubleValue(), ((Number) b.get(key)).doubleValue()));
		return out;
	}
}
