/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): the companies' weekly
 * price reports (facprices) and what is computed from them: price charts, price indexes, Bollinger
 * bands, the price submission of a company user; and the legacy district price table.
 */
package com.dalleto.grainplat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ChartPaths implements GrainplatServer.Paths {

	@Override
	public void register(final GrainplatServer server) {
		server.load("charts");
		// the grains reported under a price type within the caller's area
		server.guarded("/grainplat/grain_findComboGrainByComPT", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> g : server.table("chartgrains")) {
				if (!reports(server, r, g.get("grainid"), r.get("pricetypeid", "")).isEmpty()) {
					out.add(g);
				}
			}
			return GrainplatServer.page(r, out);
		});
		// the grain classes that have reports within the caller's area
		server.guarded("/grainplat/grainClass_findAllGrainClass", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : server.table("chartgrainclasses")) {
				boolean reported = false;
				for (Map<String, Object> p : GrainplatServer.byLevel(r, server.table("facprices"))) {
					reported |= GrainplatServer.num(c.get("grainclassid")) == GrainplatServer.num(grain(server, p.get("grainid")).get("grainclassid"));
				}
				if (reported) {
					out.add(c);
				}
			}
			return GrainplatServer.page(r, out);
		});
		// a grain's weekly average price under a price type, between start and end
		server.guarded("/grainplat/chart_findJgzsData", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map.Entry<String, Double> e : weekly(reports(server, r, GrainplatServer.num(r.get("grainid", "0")),
					r.get("pricetypeid", ""))).entrySet()) {
				if (within(e.getKey(), r.get("start", ""), r.get("end", ""))) {
					out.add(pair("clndrId", e.getKey(), "price", GrainplatServer.round(e.getValue())));
				}
			}
			return out;
		});
		// a fixed-base index (first reported week = 100) of a food category (fdctg 1 grain, 2 oil)
		// or of a grain class: the mean of every reported series' price against its first week
		server.guarded("/grainplat/chart_findJgzshData", r -> {
			Map<String, Double> bases = new LinkedHashMap<>();
			TreeMap<String, double[]> weeks = new TreeMap<>();
			List<Map<String, Object>> rows = new ArrayList<>(GrainplatServer.byLevel(r, server.table("facprices")));
			rows.sort((a, b) -> String.valueOf(a.get("indate")).compareTo(String.valueOf(b.get("indate"))));
			for (Map<String, Object> p : rows) {
				Map<String, Object> c = GrainplatServer.row(server.table("chartgrainclasses"), "grainclassid",
						grain(server, p.get("grainid")).get("grainclassid"));
				boolean wanted = r.get("grainclassid") != null ? GrainplatServer.same(r.get("grainclassid"), c.get("grainclassid"))
						: GrainplatServer.same(r.get("fdctg", ""), c.get("fdctg"));
				if (wanted) {
					String series = p.get("companyid") + "/" + GrainplatServer.num(p.get("grainid")) + "/" + GrainplatServer.num(p.get("pricetypeid"));
					bases.putIfAbsent(series, GrainplatServer.num(p.get("price")));
					double[] sum = weeks.computeIfAbsent(String.valueOf(p.get("indate")), k -> new double[2]);
					sum[0] += GrainplatServer.num(p.get("price")) / bases.get(series);
					sum[1]++;
				}
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map.Entry<String, double[]> e : weeks.entrySet()) {
				if (within(e.getKey(), r.get("start", ""), r.get("end", ""))) {
					out.add(pair("indate", e.getKey(), "value", GrainplatServer.round(100 * e.getValue()[0] / e.getValue()[1])));
				}
			}
			return out;
		});
		// Bollinger bands of a grain's weekly average price: the mean of the last 20 weeks and
		// two standard deviations above and below it
		server.guarded("/grainplat/chart_findBullData", r -> {
			List<String> dates = new ArrayList<>();
			List<Double> prices = new ArrayList<>();
			for (Map.Entry<String, Double> e : weekly(reports(server, r, GrainplatServer.num(r.get("grainid", "0")),
					r.get("pricetypeid", ""))).entrySet()) {
				dates.add(e.getKey());
				prices.add(e.getValue());
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (int i = 0; i < dates.size(); i++) {
				if (!within(dates.get(i), r.get("startdate", ""), r.get("enddate", ""))) {
					continue;
				}
				List<Double> last = prices.subList(Math.max(0, i - 19), i + 1);
				double mean = last.stream().mapToDouble(Double::doubleValue).average().orElse(0);
				double sd = Math.sqrt(last.stream().mapToDouble(p -> (p - mean) * (p - mean)).average().orElse(0));
				Map<String, Object> band = pair("indate", dates.get(i), "price_avg", GrainplatServer.round(prices.get(i)));
				band.put("price_avg20", GrainplatServer.round(mean));
				band.put("price_down", GrainplatServer.round(mean - 2 * sd));
				band.put("price_up", GrainplatServer.round(mean + 2 * sd));
				out.add(band);
			}
			return out;
		});
		// every company's price types; the app keeps its own company's
		server.guarded("/grainplat/compGrainPrcType_findPageCompGrainPrcType",
				r -> GrainplatServer.page(r, server.table("comppricetypes")));
		// the logged-in company's reports of a week under a price type
		server.guarded("/grainplat/facGrainPrice_findAllFacGrainPrice", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> p : own(server, r)) {
				if (GrainplatServer.same(r.get("indate", ""), p.get("indate"))) {
					out.add(p);
				}
			}
			return out;
		});
		// a week not yet reported: one unsubmitted row per grain, with the company's latest values
		server.guarded("/grainplat/facGrainPrice_findPageFacGrainPrice", r -> {
			Map<Double, Map<String, Object>> latest = new TreeMap<>();
			for (Map<String, Object> p : own(server, r)) {
				String day = String.valueOf(p.get("indate"));
				Map<String, Object> had = latest.get(GrainplatServer.num(p.get("grainid")));
				if (day.compareTo(r.get("indate", "")) < 0 && (had == null || day.compareTo(String.valueOf(had.get("indate"))) > 0)) {
					latest.put(GrainplatServer.num(p.get("grainid")), p);
				}
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> p : latest.values()) {
				Map<String, Object> row = new LinkedHashMap<>(p);
				row.put("indate", r.get("indate", ""));
				row.put("spflag", "-1");
				out.add(row);
			}
			return GrainplatServer.page(r, out);
		});
		// stores the edited rows of the logged-in company for the week (indate); approved reports
		// stay as they are. Answers the rows stored.
		server.guarded("/grainplat/facGrainPrice_saveBatch", r -> {
			List<Map<String, Object>> saved = new ArrayList<>();
			String company = String.valueOf(r.user.get("companyid"));
			String indate = r.get("indate", "");
			for (JsonElement e : JsonParser.parseString(r.get("ids", "[]")).getAsJsonArray()) {
				if (!e.isJsonObject() || indate.isEmpty()) {
					continue;
				}
				JsonObject in = e.getAsJsonObject();
				if (!in.has("grainid") || !in.has("pricetypeid") || !in.has("companyid")
						|| !company.equals(in.get("companyid").getAsString())) {
					continue;
				}
				Map<String, Object> row = null;
				for (Map<String, Object> p : own(server, r, in.get("pricetypeid").getAsString())) {
					if (indate.equals(p.get("indate")) && GrainplatServer.num(p.get("grainid")) == in.get("grainid").getAsDouble()) {
						row = p;
					}
				}
				if (row != null && "1".equals(row.get("spflag"))) {
					continue;
				}
				if (row == null) {
					row = new LinkedHashMap<>();
					for (Map<String, Object> c : server.table("companies")) {
						if (GrainplatServer.same(company, c.get("companyid"))) {
							row.put("companyid", company);
							row.put("provinceid", c.get("provinceid"));
							row.put("cityid", c.get("cityid"));
							row.put("countyid", c.get("countyid"));
						}
					}
					row.put("grainid", in.get("grainid").getAsDouble());
					row.put("grainname", grain(server, in.get("grainid").getAsDouble()).get("grainname"));
					row.put("pricetypeid", in.get("pricetypeid").getAsDouble());
					row.put("indate", indate);
					server.table("facprices").add(row);
				}
				row.put("price", in.get("price").getAsDouble());
				row.put("cjl", in.get("cjl").getAsDouble());
				row.put("kcl", in.get("kcl").getAsDouble());
				row.put("spflag", "0");
				saved.add(row);
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("facGrainPriceList", saved);
			return out;
		});
		// the legacy district table: each kind's latest prices on or before the date
		server.open("/lyxxyj/testJson.action", r -> {
			Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
			for (Map<String, Object> p : server.table("districtprices")) {
				String day = String.valueOf(p.get("date"));
				Map<String, Object> had = latest.get(String.valueOf(p.get("fd_kind_name")));
				if (GrainplatServer.same(r.get("district", ""), p.get("district")) && day.compareTo(r.get("date", "")) <= 0
						&& (had == null || day.compareTo(String.valueOf(had.get("date"))) > 0)) {
					latest.put(String.valueOf(p.get("fd_kind_name")), p);
				}
			}
			return new ArrayList<>(latest.values());
		});
	}

	/** The reports of a grain under a price type within the caller's area. */
	private static List<Map<String, Object>> reports(GrainplatServer server, GrainplatServer.Request r, Object grainid,
			String pricetypeid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : GrainplatServer.byLevel(r, server.table("facprices"))) {
			if (GrainplatServer.num(p.get("grainid")) == GrainplatServer.num(grainid) && GrainplatServer.same(pricetypeid, p.get("pricetypeid"))) {
				out.add(p);
			}
		}
		return out;
	}

	/** The logged-in company's reports under the price type asked for. */
	private static List<Map<String, Object>> own(GrainplatServer server, GrainplatServer.Request r) {
		return own(server, r, r.get("pricetypeid", ""));
	}

	private static List<Map<String, Object>> own(GrainplatServer server, GrainplatServer.Request r, String pricetypeid) {
		List<Map<String, Object>> out = new ArrayList<>();
		Object company = r.user.get("companyid");
		List<Map<String, Object>> all = server.table("facprices");
		synchronized (all) {
			for (Map<String, Object> p : all) {
				if (company != null && GrainplatServer.same(company.toString(), p.get("companyid"))
						&& GrainplatServer.same(pricetypeid, p.get("pricetypeid"))) {
					out.add(p);
				}
			}
		}
		return out;
	}

	/** Average price per week, in date order. */
	private static TreeMap<String, Double> weekly(List<Map<String, Object>> reports) {
		TreeMap<String, double[]> sums = new TreeMap<>();
		for (Map<String, Object> p : reports) {
			double[] s = sums.computeIfAbsent(String.valueOf(p.get("indate")), k -> new double[2]);
			s[0] += GrainplatServer.num(p.get("price"));
			s[1]++;
		}
		TreeMap<String, Double> out = new TreeMap<>();
		sums.forEach((day, s) -> out.put(day, s[0] / s[1]));
		return out;
	}

	private static Map<String, Object> grain(GrainplatServer server, Object grainid) {
		return GrainplatServer.row(server.table("chartgrains"), "grainid", grainid);
	}

	private static boolean within(String day, String start, String end) {
		return day.compareTo(start) >= 0 && (end.isEmpty() || day.compareTo(end) <= 0);
	}

	private static Map<String, Object> pair(String k1, Object v1, String k2, Object v2) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}
}
