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
				Map<String, Object> company = GrainplatServer.row(server.table("companies"), "companyid", depot.get("companyid"));
				Map<String, Object> county = counties.computeIfAbsent(String.valueOf(depot.get("countyid")), id -> {
					Map<String, Object> c = new LinkedHashMap<>();
					c.put("countyname", company.getOrDefault("countyname", id));
					c.put("children", new ArrayList<Object>());
					return c;
				});
				Map<String, Object> node = new LinkedHashMap<>();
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
				GrainplatServer.add(type, "sjcr", GrainplatServer.num(c.get("cfzcr")) + GrainplatServer.num(c.get("ygzcr")));
				Map<String, Object> figures = GrainplatServer.row(server.table("compfigures"), "companyid", c.get("companyid"));
				for (String k : new String[] { "zdmj", "shjcr", "yxcr", "quantity" }) {
					GrainplatServer.add(type, k, GrainplatServer.num(figures.get(k)));
				}
			}
			for (Map<String, Object> type : types.values()) {
				type.replaceAll((k, v) -> v instanceof Double ? GrainplatServer.round((Double) v) : v);
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("total", types.size());
			out.put("rows", new ArrayList<>(types.values()));
			return out;
		});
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
