/*
 * Turns Serializable objects into single-line Base64 text and back, so they can be stored as
 * strings. null maps to an empty string, and an empty string maps back to null.
 */
package com.syvibex.woao.common;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 可序列化对象与Base64字符串互转(存入SharedPreferences)
 */
public class SerializableUtil {

	public static String obj2Str(Object obj) throws IOException {
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing first flushes the object stream, so the byte array is complete.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/** 空字符串或类已不存在时返回null */
	public static Object str2Obj(String str) throws StreamCorruptedException, IOException {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		// The Base64 flag matches the NO_WRAP encoding used by obj2Str.
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		try {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			return null;
		} finally {
			ois.close();
		}
	}
}
