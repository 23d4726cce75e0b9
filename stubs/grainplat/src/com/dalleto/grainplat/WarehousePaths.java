/*
 * Part of the stand-in for the server "grainplat" (see GrainplatServer).
 */
package com.dalleto.grainplat;

class WarehousePaths implements GrainplatServer.Paths {

	@Override
	public void register(GrainplatServer server) {
	}
}
