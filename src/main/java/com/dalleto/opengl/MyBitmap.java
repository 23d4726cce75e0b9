/*
 * Turns one string from a list into a 64×64 ARGB tile used as a cell texture. A numeric entry gets
 * a background on a blue, green, yellow, red scale with its value printed in black in the centre.
 * An empty entry gets a plain gray tile. Each call allocates a new bitmap, so the caller owns it
 * and may recycle it.
 */
package com.dalleto.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

public class MyBitmap {

 private int width = 64;
 private int height = 64;
 private List<String> list;
 private Bitmap mBitmap;

 public MyBitmap() {
 }

 public MyBitmap(List<String> list) {
  this.list = list;
 }

 public Bitmap getBitmap(int index) {
  // A non-empty entry must parse as a double, or Double.parseDouble throws NumberFormatException.
  // Each colour band spans 10 units: 15 falls in the second band, giving green 255 and blue
  // (int)(255 - 25.5*5) = 127.
  if (!list.get(index).equals("")) {
   double temp = Double.parseDouble(list.get(index));
       mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
   int red = 0, green = 0, blue = 0;
   if (temp >= 0 && temp < 10) {
    green = (int) (255 / (double) 10 * temp);
    blue = 255;
   } else if (temp >= 10 && temp < 20) {
    green = 255;
    blue = (int) (255 - 255 / (double) 10 * (temp - 10));
   } else if (temp >= 20 && temp < 30) {
    red = (int) (255 / (double) 10 * (temp - 20));
    green = 255;
   } else if (temp >= 30 && temp <= 40) {
    red = 255;
    green = (int) (255 - 255 / (double) 10 * (temp - 30));
   } else if (temp < 0) {
    blue = 255;
   } else {
    red = 255;
   }
   Canvas canvas = new Canvas(mBitmap);
   canvas.drawColor(Color.rgb(red, green, blue));//按数值填充背景色
   Paint paint = new Paint();
   Typeface font = Typeface.create("Times New Roman", Typeface.NORMAL);//创建字体  
   paint.setTypeface(font);
   paint.setTextSize(25);//设置字体大小  
   paint.setColor(Color.BLACK);//文字  
   Paint.FontMetrics fontMetrics = paint.getFontMetrics();//得到字体尺寸参数  
   float fontTotal = (fontMetrics.bottom - fontMetrics.top);
   // Centres the text's full height (top to bottom) inside the 64-pixel tile, then subtracts the
   // descent to get the baseline.
   float baseline = height - (height - fontTotal) / 2 - fontMetrics.bottom;
   paint.setTextAlign(Paint.Align.CENTER);
   canvas.drawText(list.get(index), width / 2, baseline, paint);
  } else {
   mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
   Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(Color.GRAY);//空值用灰色背景
        Paint p = new Paint();
        canvas.drawText("", 0, 0, p);
  }
     return mBitmap;
 }

}
