/*
 * Builds the vertex arrays for the grid drawn by MyRenderer. Each axis has x, y or z divisions,
 * but its drawn length is capped: mx, my and mz start at 3, 5 and 4 and drop to the count when
 * that is smaller. Line getters return pairs of 3-float vertices for GL_LINES. getSideVertices
 * returns one cell quad for a triangle strip, textured by sideTextures.
 */
package com.dalleto.opengl;

public class MyVertex {

	private int x;
	private int y;
	private int z;
	/**
	 * Texture coordinates for the four getSideVertices corners, in the same order.
	 */
	static float sideTextures[] = { 1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f };

	private float mx = 3;
	private float my = 5;
	private float mz = 4;
	public MyVertex(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		// x=10 gives mx=3 and cells 0.3 wide, while x=2 gives mx=2 and cells 1 wide.
		if(x<mx) {
			this.mx = x;
		}
		if(y<my) {
			this.my = y;
		}
		if(z<mz) {
			this.mz = z;
		}
        }

	public float[] getXyzVertices() {
		// Six vertices as three pairs, from the origin out to mx, my and mz; the facet arrays
		// index these pairs.
		float xyzVertices[] = { 0.0f, 0.0f, 0.0f, mx, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                                        0.0f, my, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, mz};
                return xyzVertices;
        }

        public  byte[] getXFacets() {
                return new byte[] { 0, 1 };
        }

        public byte[] getYFacets() {
                return new byte[] {2, 3};
	}

        public byte[] getZFacets() {
                return new byte[] {4, 5};
        }

	/**
	 * Line j (1..x) stands vertically in the z=0 plane at x = mx/x*j, from y=0 up to my.
	 * -10.0f+10f evaluates to 0.
	 */
	public float[] getXyVertices() {
		float xyVertices[] = new float[x*6];
		for(int i = 0, j = 1; i < x*6; i+=6,j++) {
			xyVertices[i+0] = mx/x * j;
			xyVertices[i+1] = -10.0f+10f;
			xyVertices[i+2] = 0f;
			xyVertices[i+3] = mx/x * j;
			xyVertices[i+4] = -10.0f+10f+my;
			xyVertices[i+5] = 0f;
		}
		return xyVertices;
	}

	public float[] getXzVertices() {
		float xzVertices[] = new float[x*6];
		for(int i = 0, j = 1; i < x*6; i+=6,j++) {
			xzVertices[i+0] = mx/x * j;
			xzVertices[i+1] = -10.0f+10f;
			xzVertices[i+2] = 0f;
			xzVertices[i+3] = mx/x * j;
			xzVertices[i+4] = -10.0f+10f;
			xzVertices[i+5] = 0f+mz;
		}
		return xzVertices;
	}

	/**
	 * Horizontal lines at heights my/y*j for j = 1..y, spanning x from 0 to mx in the z=0 plane.
	 */
	public float[] getYxVertices() {
		float yxVertices[] = new float[y*6];
		for(int i = 0, j = 1; i < y*6; i+=6,j++) {
			yxVertices[i+0] = 0f;
			yxVertices[i+1] = -10.0f+10f+my/y * j;
			yxVertices[i+2] = 0f;
			yxVertices[i+3] = 0.0f+mx;
			yxVertices[i+4] = -10.0f+10f+my/y * j;
			yxVertices[i+5] = 0f;
		}
		return yxVertices;
	}

	public float[] getYzVertices() {
		float yzVertices[] = new float[y*6];
		for(int i = 0, j = 1; i < y*6; i+=6,j++) {
			yzVertices[i+0] = 0f;
			yzVertices[i+1] = -10.0f+10f+my/y * j;
			yzVertices[i+2] = 0f;
			yzVertices[i+3] = 0f;
			yzVertices[i+4] = -10.0f+10f+my/y * j;
			yzVertices[i+5] = 0f+mz;
		}
		return yzVertices;
	}

	public float[] getZxVertices() {
		float zxVertices[] = new float[z*6];
		for(int i = 0, j = 1; i < z*6; i+=6,j++) {
			zxVertices[i+0] = 0f;
			zxVertices[i+1] = -10.0f+10f;
			zxVertices[i+2] = mz/z * j;
			zxVertices[i+3] = 0.0f+mx;
			zxVertices[i+4] = -10.0f+10f;
			zxVertices[i+5] = mz/z * j;
		}
		return zxVertices;
	}

	public float[] getZyVertices() {
		float zyVertices[] = new float[z*6];
		for(int i = 0, j = 1; i < z*6; i+=6,j++) {
			zyVertices[i+0] = 0f;
			zyVertices[i+1] = -10.0f+10f;
			zyVertices[i+2] = mz/z* j;
			zyVertices[i+3] = 0.0f;
			zyVertices[i+4] = -10.0f+10f+my;
			zyVertices[i+5] = mz/z * j;
		}
		return zyVertices;
	}

	/**
	 * Layer k lies at height k*my/y, e.g. y=5, my=5, k=2 gives height 2.
	 */
	public float[] getTierVerticesXZ(int k) {

		float xzVertices[] = new float[x*6];
		for(int i = 0, j = 1; i < x*6; i+=6,j++) {
			xzVertices[i+0] = mx/x * j;
			xzVertices[i+1] =  -10.0f+10f+k*(my/y);
			xzVertices[i+2] = 0f;
			xzVertices[i+3] = mx/x * j;
			xzVertices[i+4] = -10.0f+10f+k*(my/y);
			xzVertices[i+5] = 0f+mz;
		}
		return xzVertices;
	}

	public float[] getTierVerticesZX(int k) {

		float zxVertices[] = new float[(z-1)*6];
		// Only j = 1..z-1 are made, so the edge at z = mz is left out; MyRenderer draws (z-1)*2
		// vertices to match.
		for(int i = 0, j = 1; i < (z-1)*6; i+=6,j++) {
			zxVertices[i+0] = 0f;
			zxVertices[i+1] = -10.0f+10f+k*(my/y);
			zxVertices[i+2] = mz/z * j;
			zxVertices[i+3] = 0.0f+mx;
			zxVertices[i+4] = -10.0f+10f+k*(my/y);
			zxVertices[i+5] = mz/z * j;
		}
		return zxVertices;
	}

	/**
	 * The getXyVertices lines moved to the far plane z = mz.
	 */
	public float[] getXyVertices2() {
		float xyVertices[] = new float[x*6];
		for(int i = 0, j = 1; i < x*6; i+=6,j++) {
			xyVertices[i+0]=mx/x * j;
			xyVertices[i+1]=-10.0f+10f;
			xyVertices[i+2]=0f+mz;
			xyVertices[i+3]=mx/x * j;
			xyVertices[i+4]=-10.0f+10f+my;
			xyVertices[i+5]=0f+mz;
		}
		return xyVertices;
	}

	public float[] getYxVertices2() {
		float yxVertices[]=new float[y*6];
		for(int i = 0, j = 1; i < y*6; i+=6,j++) {
			yxVertices[i+0]=0f;
			yxVertices[i+1]=-10.0f+10f+my/y * j;
			yxVertices[i+2]=0f+mz;
			yxVertices[i+3]=0.0f+mx;
			yxVertices[i+4]=-10.0f+10f+my/y * j;
			yxVertices[i+5]=0f+mz;
		}
		return yxVertices;
	}

	/**
	 * Corners of cell (i,j) on layer k in strip order (i,j), (i+1,j), (i,j+1), (i+1,j+1), which
	 * gives two triangles covering the square.
	 */
	public float[] getSideVertices(int k,int i,int j) {
		float sideVertices[] = new float[]{
				i*(mx/x),-10.0f+10f+k*(my/y),j*(mz/z),(i+1)*(mx/x),-10.0f+10f+k*(my/y),j*(mz/z),
				i*(mx/x),-10.0f+10f+k*(my/y),(j+1)*(mz/z),(i+1)*(mx/x),-10.0f+10f+k*(my/y),(j+1)*(mz/z)
		};
		return sideVertices;
	}

}
