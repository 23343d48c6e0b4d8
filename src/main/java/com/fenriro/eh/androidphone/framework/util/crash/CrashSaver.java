/*
 * Writes a crash report for a throwable to a text file under ProjectConfig.LOGCAT_DIR, and does so
 * only when external storage is reported available. The stack trace, followed by the trace of each
 * cause in the chain, is gathered into one string. The file is named after the MD5 of that text
 * with parenthesised parts removed, so traces that differ only in their (File.java:line) locations
 * share one file. If the file exists, the count on its first line is read and raised by one. The
 * file is then deleted and rewritten with the CrashSnapshot text.
 */
package com.fenriro.eh.androidphone.framework.util.crash;

import android.content.Context;
import android.text.TextUtils;

import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.util.EncryptUtils;
import com.fenriro.eh.androidphone.framework.util.StorageUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *	崩溃记录日志保存
 */
class CrashSaver {
	/**
	 * The uncaught flag is only passed through to the snapshot. The method returns without writing
	 * when storage is unavailable or the hash is empty.
	 */
	public static final void save(Context context, Throwable ex, boolean uncaught) {
		if (StorageUtil.externalMemoryAvailable()) {
		Writer sw = null;
        PrintWriter pw = null;
        String stacktrace = "";
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            ex.printStackTrace(pw);//打印完整的异常栈
            //遍历异常栈
            Throwable cause = ex.getCause();
            // Each cause in the chain is printed into the same writer until a throwable has no
            // cause.
            while(cause!=null){
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            //获取栈中内容
            stacktrace = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        //删除异常栈中括号中的内容后计算md5
        String hash = EncryptUtils.getStringMD5(stacktrace.replaceAll("\\([^\\(]*\\)",""));
        // A null or empty digest leaves nothing to name the file by, so no report is written.
        if(TextUtils.isEmpty(hash)){
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String dateString = format.format(curDate);
        BufferedWriter buffWrite = null;
        try{
            final File mFile = new File(ProjectConfig.LOGCAT_DIR, hash +"_crash.txt");
            //创建所在目录
            File pFile = mFile.getParentFile();
            if(!pFile.exists()){
                pFile.mkdirs();
            }
            // A new hash starts at 1. If the first line of an existing file reads "count: 4", the
            // text after ':' is trimmed and parsed to 4, then raised to 5.
            int write_count = 1;
            if(mFile.exists()){
                //如果文件存在则读取计数
                LineNumberReader reader = null;
                try {
                    reader = new LineNumberReader(new FileReader(mFile));
                    String countString = reader.readLine();
                    // A first line without the "count" prefix or ':' leaves the count at 1. A null
                    // line or a non-numeric value throws, is caught below and also leaves 1.
                    if (countString.startsWith("count")) {
                        int index = countString.indexOf(":");
                        if (index != -1) {
                            String count_str = countString.substring(index + 1);
                            if (count_str != null) {
                                write_count = Integer.parseInt(count_str.trim());
                                write_count++;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //删除重建
                mFile.delete();
            }
            // The old file was deleted, so the new snapshot with the raised count replaces the
            // earlier report rather than following it; append mode then writes into an empty file.
            mFile.createNewFile();
            buffWrite = new BufferedWriter(new FileWriter(mFile, true));
            buffWrite.append(CrashSnapshot.snapshot(context, uncaught, dateString, stacktrace, write_count));
            buffWrite.flush();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (buffWrite != null) {
                try {
                    buffWrite.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		}
	}

}
