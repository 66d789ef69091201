/*
 * Date and string helpers: shared SimpleDateFormat patterns, current-time formatting, relative
 * "ago" labels, the seconds gap between two date strings, day counts between yyyyMMdd strings,
 * literal substring replacement, and a frame-counting duration for a file. The helpers keep no
 * state between calls, except getDate, which stores a fresh formatter in a shared static field
 * before using it.
 */
package cn.com.rensanex.ssl.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	private static SimpleDateFormat formatBuilder;
	/**
	 * Shared formatter instances; SimpleDateFormat is not thread-safe, so concurrent callers of
	 * one instance can interfere.
	 */
	public static SimpleDateFormat SD_YMDE = new SimpleDateFormat("yyyy年MM月dd日 EE");
	public static SimpleDateFormat SD_YMDEHMS = new SimpleDateFormat("yyyy年MM月dd日 EE HH:mm:ss");
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat SD_YMDHMS = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	public static SimpleDateFormat SD_YMDHM = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	public static SimpleDateFormat SD_YMD = new SimpleDateFormat("yyyy年MM月dd日");
	public static SimpleDateFormat SD_MDHMS = new SimpleDateFormat("MMddHHmmss");
	public static SimpleDateFormat SD_HM = new SimpleDateFormat("HH:mm");

	public static String getDate(String format) {
		formatBuilder = new SimpleDateFormat(format);
		return formatBuilder.format(new Date());
	}

	public static String getDate() {
		// Pattern hh is a 12-hour clock, so 15:04:05 prints as 03:04:05.
		return getDate("hh:mm:ss");
	}

	public static String getShortTime(String time) {

		String shortstring = null;
		long l = 0;
		long endTime = Calendar.getInstance().getTimeInMillis();
		Date after = new Date(time);
		if (after != null) {
			// Whole elapsed seconds; the strict > tests pick the largest unit, e.g. 7200 s gives
			// 2小时前, exactly 3600 s falls through to 60分前, and 0 or 1 s gives 1秒前.
			l = (endTime - after.getTime()) / 1000;
			if (l > 31536000)
				shortstring = String.valueOf((int) (l / 31536000)) + "年前";
			else if (l > 86400)
				shortstring = String.valueOf((int) (l / 86400)) + "天前";
			else if (l > 3600)
				shortstring = String.valueOf((int) (l / 3600)) + "小时前";
			else if (l > 60)
				shortstring = String.valueOf((int) (l / 60)) + "分前";
			else if (l > 1)
				shortstring = String.valueOf(l) + "秒前";
			else
				shortstring = "1秒前";
		}
		return shortstring;
	}

	public static int twoDateDistance(String startTime, String endTime) {
		if (startTime == null || endTime == null) {
			return 0;
		}
		int publishTime = 0;
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);
		// The result is the gap in seconds only when it is under one minute; a longer gap or a
		// null argument yields 0.
		long timeLong = endDate.getTime() - startDate.getTime();
		if (timeLong < 60 * 1000) {
			publishTime = (int) timeLong / 1000;
		}
		return publishTime;
	}

	public int getDateDays(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long date = 0;
		try {
			date = (sdf.parse(date1).getTime() - sdf.parse(date2).getTime());
			// Integer division truncates, so a 36-hour difference gives 1; a later date1 gives a
			// positive count, and any parse failure returns 0.
			date = (date / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}
		return (int) date;
	}

	// 替换算法
	public static String str_replace(String Str1, String Str2, String sourcestr) {
		StringBuffer bf = new StringBuffer("");

		int start = 0;
		int idx;

		// The non-empty check keeps start advancing; matches are found left to right without
		// overlap, e.g. replacing "aa" with "X" in "aaa" gives "Xa".
		while (Str1.length() > 0 && (idx = sourcestr.indexOf(Str1, start)) != -1) {

			bf.append(sourcestr, start, idx);// 不是分割符就直接连接字符串

			bf.append(Str2);// 如果是分割符就替换字符串

			start = idx + Str1.length();

		}

		// Appends the text after the last match, or the whole source when nothing matched.
		bf.append(sourcestr.substring(start));

		return bf.toString();

	}

	public static long getAmrDuration(File file) throws IOException {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();// 文件的长度
			// Scanning starts after the first 6 bytes and reads one byte at each position.
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// A short read ends the scan, setting a length-based base value to which the
					// frame total is then added.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// Bits 3 to 6 of the byte index the 16-entry table; pos skips that many bytes plus
				// the byte itself, and each skip counts as one frame.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// Each counted frame adds 20 to the result.
			duration += frameCount * 20;// 帧数*20
		} finally {
			// The file is closed in finally even when seek or read throws.
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}
}
