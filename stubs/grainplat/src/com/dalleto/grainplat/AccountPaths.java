/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer): accounts, app versions
 * and system messages.
 */
package com.dalleto.grainplat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the account paths after loading the accounts tables: login_loginApp answers the
 * matching user without its password; findNewVersion picks the apptype's highest version through
 * compare, which reads missing parts as 0, so 1.2 is below 1.10; saveMessageRead adds a read row
 * only when isRead finds none, and messages marks rows and groups isyd from those rows.
 */
class AccountPaths implements GrainplatServer.Paths {

	@Override
	public void register(final GrainplatServer server) {
		server.load("accounts");
		server.open("/grainplat/login_loginApp", r -> {
			Map<String, Object> u = server.user(r.get("user.username"));
			if (u == null || !String.valueOf(u.get("password")).equals(r.get("user.password"))) {
				return "{\"loginflag\":\"0\"}";
			}
			Map<String, Object> user = new LinkedHashMap<>(u);
			user.remove("password");
			return Map.of("user", user);
		});
		server.open("/grainplat/images/app/applogo.jpg", r -> GrainplatServer.file("applogo.png"));
		server.open("/grainplat/softVersion_findNewVersion", r -> {
			String newest = null;
			for (Map<String, Object> v : server.table("versions")) {
				if (GrainplatServer.same(r.get("apptype", ""), v.get("apptype"))
						&& (newest == null || compare((String) v.get("version"), newest) > 0)) {
					newest = (String) v.get("version");
				}
			}
			return newest == null ? "null" : Map.of("version", newest);
		});
		server.guarded("/grainplat/softVersion_findPageSoftVersion",
				r -> GrainplatServer.page(r, server.table("versions")));
		server.guarded("/grainplat/sysMessage_findSysMessageReadByUserId", r -> messages(server, r));
		server.guarded("/grainplat/sysMessage_saveMessageRead", r -> {
			Map<String, Object> read = new LinkedHashMap<>();
			read.put("userid", r.get("userid"));
			read.put("messageid", r.get("messageid"));
			if (!isRead(server, r.get("userid"), r.get("messageid"))) {
				server.table("reads").add(read);
			}
			return Map.of("success", true);
		});
	}

	/**
	 * The user's messages grouped by title; each group holds the page asked for, newest first. A
	 * page with no rows in any group is the empty page {"total":0,"rows":[]}.
	 */
	private static Object messages(GrainplatServer server, GrainplatServer.Request r) {
		Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
		for (Map<String, Object> m : server.table("messages")) {
			if (GrainplatServer.same(r.get("userid", ""), m.get("userid"))) {
				// ids go out as "1", not as the table's 1.0, so the app sends back what reads hold
				String id = m.get("messageid") instanceof Number ? String.valueOf(((Number) m.get("messageid")).longValue())
						: String.valueOf(m.get("messageid"));
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("messageid", id);
				row.put("message", m.get("message"));
				row.put("pushstr", m.get("pushstr"));
				row.put("isyd", isRead(server, r.get("userid"), id) ? "1" : "0");
				groups.computeIfAbsent((String) m.get("title"), t -> new ArrayList<>()).add(0, row);
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		boolean empty = true;
		for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
			String isyd = "1";
			for (Map<String, Object> row : g.getValue()) {
				if ("0".equals(row.get("isyd"))) {
					isyd = "0";
				}
			}
			Map<String, Object> group = new LinkedHashMap<>();
			group.put("title", g.getKey());
			group.put("isyd", isyd);
			group.put("rows", GrainplatServer.page(r, g.getValue()).get("rows"));
			empty &= ((List<?>) group.get("rows")).isEmpty();
			out.add(group);
		}
		return empty ? GrainplatServer.page(r, new ArrayList<>()) : out;
	}

	private static boolean isRead(GrainplatServer server, String userid, String messageid) {
		for (Map<String, Object> read : server.table("reads")) {
			if (GrainplatServer.same(userid, read.get("userid")) && GrainplatServer.same(messageid, read.get("messageid"))) {
				return true;
			}
		}
		return false;
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
