/*
 * Renders a 3D grid through GLSurfaceView with OpenGL ES 1.0: black axes and frame lines first,
 * then an x-by-z floor of textured squares for each enabled layer k from 1 to y-1, then tier lines
 * on those layers. The constructor builds the fixed line buffers from MyVertex. onSurfaceCreated
 * makes one texture per cell from MyBitmap, and onDrawFrame redraws the whole scene each frame,
 * building cell and tier vertices as it goes. The control map picks the layers. The pan and zoom
 * setters, called from touch handling, feed the translation and scale of the next frame.
 */
package com.dalleto.opengl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {

        // geometric variables

        private String TAG="MyRenderer";

	/**
	 * Accumulated pan offsets used in the model-view translation. Y is subtracted, so a positive
	 * value moves the scene down.
	 */
	private float moveDistanceX;
	private float moveDistanceY;

        private int x;
        private int y;
        private int z;
	/**
	 * Number of cells, and so of textures and list entries loaded: layers 1..y-1 hold x*z cells
	 * each, e.g. x=3, y=4, z=2 gives 3*3*2 = 18.
	 */
	private int max;
	/**
	 * Keyed by layer number 1..y-1. Each key in that range needs a value, since onDrawFrame
	 * unboxes it directly.
	 */
	private Map<Integer,Boolean> control;

        private FloatBuffer xyzVerticesBuffer;
        private ByteBuffer XFacetsBuffer;
        private ByteBuffer YFacetsBuffer;
        private ByteBuffer ZFacetsBuffer;

        private FloatBuffer xyVerticesBuffer;
        private FloatBuffer xzVerticesBuffer;
        private FloatBuffer yxVerticesBuffer;
        private FloatBuffer yzVerticesBuffer;
        private FloatBuffer zxVerticesBuffer;
        private FloatBuffer zyVerticesBuffer;

        private FloatBuffer xyVerticesBuffer2;
        private FloatBuffer yxVerticesBuffer2;

        private FloatBuffer sideTexturesBuffer;

        private FloatBuffer SideVerticesBuffer;

        /**
         * Uniform model scale, starting at 1 and changed by setZoom; separate from the aspect
         * ratio computed locally in onSurfaceChanged.
         */
        private float ratio;


        private IntBuffer textures;

        private MyBitmap mb;

        private int k;
        private FloatBuffer zxTierVerticesBuffer;
        private FloatBuffer xzTierVerticesBuffer;

        public MyRenderer(int x, int y, int z, List<String> list, Map<Integer,Boolean> control) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.max = (y-1)*x*z;
		this.mb = new MyBitmap(list);
		this.control = control;
		this.ratio=1;

        Log.d(TAG, "x="+x+" y="+y+" z="+z);

		MyVertex mv = new MyVertex(this.x, this.y, this.z);

		this.xyzVerticesBuffer = floatBufferUtil(mv.getXyzVertices());
		this.XFacetsBuffer = ByteBuffer.wrap(mv.getXFacets());
		this.YFacetsBuffer = ByteBuffer.wrap(mv.getYFacets());
		this.ZFacetsBuffer = ByteBuffer.wrap(mv.getZFacets());

		this.xyVerticesBuffer = floatBufferUtil(mv.getXyVertices());
		this.xzVerticesBuffer = floatBufferUtil(mv.getXzVertices());
		this.yxVerticesBuffer = floatBufferUtil(mv.getYxVertices());
		this.yzVerticesBuffer = floatBufferUtil(mv.getYzVertices());
		this.zxVerticesBuffer = floatBufferUtil(mv.getZxVertices());
		this.zyVerticesBuffer = floatBufferUtil(mv.getZyVertices());

		this.xyVerticesBuffer2 = floatBufferUtil(mv.getXyVertices2());
		this.yxVerticesBuffer2 = floatBufferUtil(mv.getYxVertices2());

		this.sideTexturesBuffer = floatBufferUtil(MyVertex.sideTextures);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0, 0, 0, 0);
		// 启用阴影平滑
		gl.glShadeModel(GL10.GL_SMOOTH);
		// 启用深度测试
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// 设置深度测试类型（GL10.GL_LEQUAL表示小于等于时通过测试）
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// All texture names are generated at once, then texture i is filled from list entry i, so
		// the list needs at least max entries.
		textures = IntBuffer.allocate(max);
		// 生成纹理ID
		gl.glGenTextures(max, textures);
		// 给各个索引加载纹理
		for (int i = 0; i < max; i++) {
			loadTexture(gl, i);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 每当屏幕宽/高被改变时的操作
		// 重置当前的视口
		gl.glViewport(0, 0, width, height);
		// 选择投影矩阵
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// 重置投影矩阵
		gl.glLoadIdentity();
		// Width over height keeps squares undistorted. The frustum covers depths 1 to 10, and
		// onDrawFrame pushes the grid 9 units back.
		float ratio = (float) width / height;
		// 设置透视投影的视景体
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
	}

        @Override
        public void onDrawFrame(GL10 gl) {

                MyVertex mv = new MyVertex(this.x, this.y, this.z);

                // 清除屏幕和深度缓存
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// The clear colour takes effect at the next glClear, so the first frame clears to the
		// black set in onSurfaceCreated and later frames to this light green.
		gl.glClearColor((float)188/255, (float)238/255, (float)104/255, 1.0f);

                // 启用顶点坐标
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                // 启用纹理坐标
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

                gl.glMatrixMode(GL10.GL_MODELVIEW);
                // Reloading identity each frame stops the pan, rotations and scale from
                // compounding across frames.
                gl.glLoadIdentity();
                // 平移
                gl.glTranslatef(2+moveDistanceX, -1.5f-moveDistanceY, -9f);

                // 旋转
                gl.glRotatef(45, 0.1f, 0, 0);
		gl.glRotatef(-90, 0, 0.1f, 0);
		gl.glRotatef(-5, 0, 0, 0.1f);
		// 缩放
		gl.glScalef(ratio, ratio, ratio);
                gl.glLineWidth(3);
		// 画坐标轴

		gl.glVertexPointer(3,GL10.GL_FLOAT,0,xyzVerticesBuffer);

                // 设置绘制颜色
                gl.glColor4f(0.0f,0.0f,0.0f,1.0f);

            	// The three index pairs 0-1, 2-3 and 4-5 select the x, y and z axis segments of
            	// the shared vertex buffer.
            	gl.glDrawElements(GL10.GL_LINES, XFacetsBuffer.remaining(),
                               GL10.GL_UNSIGNED_BYTE, XFacetsBuffer);
                gl.glDrawElements(GL10.GL_LINES, YFacetsBuffer.remaining(),
                               GL10.GL_UNSIGNED_BYTE, YFacetsBuffer);
                gl.glDrawElements(GL10.GL_LINES, ZFacetsBuffer.remaining(),
                               GL10.GL_UNSIGNED_BYTE, ZFacetsBuffer);
		// 画坐标系的线

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, xyVerticesBuffer);
		// Each frame-line buffer holds one line of two vertices per division, so the vertex count
		// is twice the division count on that axis.
		gl.glDrawArrays(GL10.GL_LINES, 0, x*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, xzVerticesBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, x*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, yxVerticesBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, y*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, yzVerticesBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, y*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, zxVerticesBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, z*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, zyVerticesBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, z*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, xyVerticesBuffer2);
		gl.glDrawArrays(GL10.GL_LINES, 0, x*2);

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, yxVerticesBuffer2);
		gl.glDrawArrays(GL10.GL_LINES, 0, y*2);

                //启动 2D 纹理贴图包
                gl.glEnable(GL10.GL_TEXTURE_2D);

                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sideTexturesBuffer);
                int index=0;
                // index follows the texture load order (layer, then i, then j), so cell (k,i,j)
                // uses texture (k-1)*x*z + i*z + j. A hidden layer still advances index by x*z to
                // keep later layers aligned.
                for (int k = 1; k < y; k++) {
			if(!control.get(k)) {
				// 如果control记录层数控制在false 跳过此层，不画
				index+=x*z;
			} else {
				for (int i = 0; i < x; i++) {
					for (int j = 0; j < z; j++) {
						// 绑定该格对应的纹理ID，确保各个面上贴的纹理能够对应上
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(index));
						// 设置绘制颜色
						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						// 获取每一层索引颜色之后，才注册glVertexPointer，repaint
						SideVerticesBuffer = floatBufferUtil(mv.getSideVertices(k, i, j));
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, SideVerticesBuffer);
						gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
						index++;


					}
				}
			}
                }

		// drawTiers
		gl.glLineWidth(1.5f);
		gl.glColor4f(0f, 0f, 0f, 1.0f);



		// Tier lines on each drawn layer: x lines running along z, and z-1 interior lines running
		// along x.
		for(k = 1;k < y; k++) {
			if(control.get(k)) {
				xzTierVerticesBuffer = floatBufferUtil(mv.getTierVerticesXZ(k));
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, xzTierVerticesBuffer);
				gl.glDrawArrays(GL10.GL_LINES, 0, x * 2);
				zxTierVerticesBuffer = floatBufferUtil(mv.getTierVerticesZX(k));
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, zxTierVerticesBuffer);
				gl.glDrawArrays(GL10.GL_LINES, 0, (z - 1) * 2);
			}
		}

                gl.glFinish();
                // 禁用顶点坐标
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                // 禁用纹理坐标
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        /**
         * Copies the array into a direct buffer in native byte order, 4 bytes per float, and
         * resets position to 0 so GL reads from the first element.
         */
        private FloatBuffer floatBufferUtil(float[] arr) {

                FloatBuffer mBuffer;
                // 初始化Buffer
                ByteBuffer qbb = ByteBuffer.allocateDirect(arr.length * 4);
                qbb.order(ByteOrder.nativeOrder());
                mBuffer = qbb.asFloatBuffer();
                mBuffer.put(arr);
                mBuffer.position(0);

                return mBuffer;
        }

        /**
         * Binds the cell's texture, sets nearest minification and linear magnification, and
         * uploads the tile for list entry index. The bitmap is recycled in finally, since
         * texImage2D has already copied it to GL.
         */
        private void loadTexture(GL10 gl, int index) {
		Bitmap bitmap = null;
		try {
			// 绑定纹理ID
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(index));
			// 设置缩小效果
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
			// 设置放大效果
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			// 创建bitmap
			bitmap = mb.getBitmap(index);
			// 加载入模式中
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

        /**
         * Adds to the running offset rather than replacing it, so each touch move contributes a
         * small step.
         */
        public void setMoveDistanceX(float moveDistanceX) {
        	this.moveDistanceX+=moveDistanceX;
        }

        public void setMoveDistanceY(float moveDistanceY) {
        	this.moveDistanceY+=moveDistanceY;
        }

	/**
	 * Adds the step to the scale; TouchSurfaceView passes plus or minus 0.05.
	 */
	public void setZoom(float ratio) {
		this.ratio+=ratio;
	}
}
