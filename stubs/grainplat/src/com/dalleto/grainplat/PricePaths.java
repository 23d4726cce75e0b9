/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): companies, depots, grain
 * prices, price indexes and weekly reports.
 */
package com.dalleto.grainplat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PricePaths implements GrainplatServer.Paths {

	@Override
	public void register(final GrainplatServer server) {
		server.load("prices");
		server.guarded("/grainplat/priceType_findAllPriceType", r -> GrainplatServer.page(r, server.table("pricetypes")));
		// the price-reporting areas are the district grain bureaus (company type 7)
		server.guarded("/grainplat/company_findComboComapnyArea", r -> {
			List<Map<String, Object>> areas = new ArrayList<>();
			for (Map<String, Object> c : GrainplatServer.byLevel(r, server.table("companies"))) {
				if (GrainplatServer.same("7", c.get("comptypeid"))) {
					Map<String, Object> area = new LinkedHashMap<>();
					area.put("companyid", c.get("companyid"));
					area.put("companyname", c.get("companyname"));
					areas.add(area);
				}
			}
			return GrainplatServer.page(r, areas);
		});
		// an area's prices for a day (yyyy-MM-dd) or a month (yyyy-MM)
		server.guarded("/grainplat/facGrainPriceArea_findPageFacGrainPriceAreaSP", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			String dd = r.get("facGrainPriceArea.dd", "");
			for (Map<String, Object> p : server.table("areaprices")) {
				if (GrainplatServer.same(r.get("facGrainPriceArea.companyid", ""), p.get("companyid"))
						&& String.valueOf(p.get("dd")).startsWith(dd)) {
					out.add(p);
				}
			}
			return out;
		});
		// the caller's area's companies, by isccpc, name search and the listed types, a page of them
		server.guarded("/grainplat/company_findPageCompany", r -> {
			String name = r.get("companyname", "");
			List<String> types = r.get("comptypeids") == null ? null : Arrays.asList(r.get("comptypeids").split(","));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : GrainplatServer.byLevel(r, server.table("companies"))) {
				if ((r.get("isccpc") == null || GrainplatServer.same(r.get("isccpc"), c.get("isccpc")))
						&& String.valueOf(c.get("companyname")).contains(name)
						&& (types == null || types.stream().anyMatch(t -> GrainplatServer.same(t.trim(), c.get("comptypeid"))))) {
					out.add(c);
				}
			}
			return GrainplatServer.page(r, out);
		});
		server.guarded("/grainplat/graindepot_findGraindepotByCompanyId", r -> GrainplatServer.page(r,
				rowsWith(server.table("depots"), "companyid", r.get("graindepot.companyid", ""))));
		// the weekly reports of the caller's area, newest first
		server.guarded("/grainplat/facWeeklyReport_findPageFacWeeklyReport", r -> {
			List<Map<String, Object>> out = GrainplatServer.byLevel(r, server.table("weeklyreports"));
			out.sort((a, b) -> String.valueOf(b.get("weekly_report_date")).compareTo(String.valueOf(a.get("weekly_report_date"))));
			return GrainplatServer.page(r, out);
		});
		server.guarded("/grainplat/facWeeklyReportDetail_findWeeklyReportDetail", r -> rowsWith(
				server.table("weeklyreportdetails"), "weeklyreportid", r.get("facWeeklyReportDetail.weeklyreportid", "")));
		// per grain, the mean price and the summed volume and stock that the area's companies
		// reported for one price type and one Monday
		server.guarded("/grainplat/chart_findPriceByCompType", r -> {
			Map<String, double[]> sums = new LinkedHashMap<>();
			for (Map<String, Object> p : GrainplatServer.byLevel(r, server.table("companyprices"))) {
				if (GrainplatServer.same(r.get("compType", ""), p.get("pricetypeid"))
						&& GrainplatServer.same(r.get("start", ""), p.get("indate"))) {
					double[] s = sums.computeIfAbsent((String) p.get("grainname"), g -> new double[4]);
					s[0] += ((Number) p.get("price")).doubleValue();
					s[1] += ((Number) p.get("cjl")).doubleValue();
					s[2] += ((Number) p.get("kcl")).doubleValue();
					s[3]++;
				}
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map.Entry<String, double[]> e : sums.entrySet()) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("grain", e.getKey());
				row.put("price", e.getValue()[0] / e.getValue()[3]);
				row.put("cjl", e.getValue()[1]);
				row.put("kcl", e.getValue()[2]);
				out.add(row);
			}
			return out;
		});
		server.guarded("/grainplat/chart_findPriceIndexCategory", r -> indexes(server, r, "category", "graincategoryname"));
		server.guarded("/grainplat/chart_findPriceIndexClass", r -> indexes(server, r, "class", "grainclassname"));
	}

	private static List<Map<String, Object>> rowsWith(List<Map<String, Object>> table, String field, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (table) {
			for (Map<String, Object> row : table) {
				if (GrainplatServer.same(value, row.get(field))) {
					out.add(row);
				}
			}
		}
		return out;
	}

	/**
	 * Per category or class, the index on the Monday "start" (cd) and a week, four weeks and 52
	 * weeks before it (lw, lm, ly), each the mean over the caller's area; names lacking one of the
	 * four are left out.
	 */
	private static List<Map<String, Object>> indexes(GrainplatServer server, GrainplatServer.Request r, String kind,
			String nameKey) {
		LocalDate start;
		try {
			start = LocalDate.parse(r.get("start", ""));
		} catch (RuntimeException e) {
			return new ArrayList<>();
		}
		String[] keys = { "index_cd", "index_lw", "index_lm", "index_ly" };
		String[] days = { start.toString(), start.minusWeeks(1).toString(), start.minusWeeks(4).toString(),
				start.minusWeeks(52).toString() };
		Map<String, double[]> sums = new LinkedHashMap<>();
		for (Map<String, Object> p : GrainplatServer.byLevel(r, server.table("priceindexes"))) {
			int d = Arrays.asList(days).indexOf(String.valueOf(p.get("indate")));
			if (kind.equals(p.get("kind")) && d >= 0) {
				double[] s = sums.computeIfAbsent((String) p.get("name"), n -> new double[8]);
				s[d] += ((Number) p.get("value")).doubleValue();
				s[d + 4]++;
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			double[] s = e.getValue();
			if (s[4] > 0 && s[5] > 0 && s[6] > 0 && s[7] > 0) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put(nameKey, e.getKey());
				for (int i = 0; i < 4; i++) {
					row.put(keys[i], s[i] / s[i + 4]);
				}
				out.add(row);
			}
		}
		return out;
	}
}
