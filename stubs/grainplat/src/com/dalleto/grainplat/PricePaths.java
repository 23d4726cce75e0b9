/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): companies, depots and
 * grain prices.
 */
package com.dalleto.grainplat;

import java.util.ArrayList;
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
	}
}
