/*
 * Downloads a file from the server's /lyxxyj/apk/ path into a local myfile directory. It reports
 * progress to a Handler and a progress dialog, and also offers helpers to pick that directory and
 * to format byte counts. downloadFile keeps the total size, the running byte count and the result
 * path in static fields that all calls share. Handler codes arrive in order: 2, then 3 for each
 * chunk, then 4 and 1 on success, or 5 on any exception.
 */
package com.dalleto.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class FileUtil {
	public static int fileSize = 0;
	public static int downloadSize = 0;
	public static String filePath;

	/**
	 * 下载文件
	 * 
	 * @param fileName
	 * @return 下载后的文件路径，出错时返回null
	 */
	public static String downloadFile(String fileName, MyLoadProgressDailog dailog, Handler handler, Context context, String ip, String port) {
		String url = null;
		try {
			// The file name is URL-encoded as UTF-8, and a null or empty port is left out of the
			// URL.
			if ("".equals(port) || port == null) {
				url = "http://" + ip + "/lyxxyj/apk/" + URLEncoder.encode(fileName, "UTF-8");
			} else {
				url = "http://" + ip + ":" + port + "/lyxxyj/apk/" + URLEncoder.encode(fileName, "UTF-8");
			}
			System.out.println("开始下载：------》" + fileName);
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// getContentLength gives -1 when the server sends no length. That case, like a zero
			// length, skips the download without any message and returns filePath as an earlier
			// call left it, which may be null.
			fileSize = conn.getContentLength();
			dailog.setDMax(fileSize);// 为进度条设置最大范围
			if (fileSize < 1 || is == null) {
			} else {
				handler.sendEmptyMessage(2);// 表示准备下载文件
				filePath = FileUtil.setMkdir(context) + File.separator + fileName;
				FileOutputStream fos = new FileOutputStream(filePath);
				byte buf[] = new byte[1024];
				do {
					// Only the numread bytes actually read are written. Each chunk of up to 1024
					// bytes posts a what=3 message whose "loaded" value is the running total in
					// downloadSize.
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}
					fos.write(buf, 0, numread);
					downloadSize += numread;

					Message me = new Message();// 设置要传递的消息
					me.what = 3;
					Bundle bun = new Bundle();// 封装要传递的内容
					bun.putInt("loaded", downloadSize);
					me.setData(bun);
					handler.sendMessage(me);// 执行传递

				} while (true);
				handler.sendEmptyMessage(4);// 表示准备文件下载完毕，或者准备安装文件

				is.close();
				fos.close();
				handler.sendEmptyMessage(1);// 表示文件下载完毕
			}

		} catch (Exception ex) {
			// Any failure, including I/O errors during the transfer, posts 5 and returns null.
			handler.sendEmptyMessage(5);// 表示发生错误
			ex.printStackTrace();
			return null;
		}
		return filePath;

	}

	/**
	 * 检查是否有SD卡
	 * 
	 * @return
	 */
	public static boolean checkSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
	}

	/**
	 * 在手机上创建下载目录
	 * 
	 * @return
	 */
	public static String setMkdir(Context context) {
		String fileName = "";
		// Uses external storage when mounted and the app cache directory otherwise. The directory
		// is created if absent, and its path is returned either way, even when mkdirs fails.
		if (checkSDCard()) {
			fileName = Environment.getExternalStorageDirectory()
					+ File.separator + "myfile";
		} else {
			fileName = context.getCacheDir().getAbsolutePath() + File.separator
					+ "myfile";
		}

		File file = new File(fileName);
		if (!file.exists()) {
			boolean makedir = file.mkdirs();
			Log.e("file", "文件存在    "+makedir);
		} else {
			Log.e("file", "该文件不存在");
		}
		return fileName;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatSize(Long fileSize) {
		String sizeRetu = "";
		Double du = new Double(fileSize);
		// Below 1024 the raw count gets "b". Below 1048576 it is divided by 1024 and rounded
		// half-up to two places, so 1536 gives "1.50kb". Larger values are divided twice and get
		// "M".
		if (fileSize < 1024) {
			sizeRetu = fileSize + "b";
		} else if (fileSize < 1048576) {// 1024*1024=1048576
			BigDecimal big = new BigDecimal(du / 1024);
			big = big.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留两位小数
			sizeRetu = big + "kb";
		} else {
			BigDecimal big = new BigDecimal((du / 1024) / 1024);
			big = big.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留两位小数
			sizeRetu = big + "M";
		}

		return sizeRetu;

	}
}
