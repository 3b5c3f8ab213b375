/*
 * Applies a byte substitution table, carried as a 256-character ISO-8859-1 string, to a byte array
 * in place, and builds random tables for it. encodeBytes maps each byte through the table.
 * decodeBytes inverts the table and passes the inverse back to encodeBytes. Both refuse any table
 * that isValidTable rejects, and generateTable produces a permutation of all 256 byte values.
 */
package com.uc.videoflow.business.offline;

import com.uc.base.system.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

public final class ByteTableCodec {
	// 按 256 字节的替换表逐字节映射，len 为 -1 时处理整个数组
	public static boolean encodeBytes(String xor_table, byte[] bytes, int len) {
		if (-1 == len) len = bytes.length;
		// ISO-8859-1 maps each character 0..255 to exactly one byte, so a 256-character table
		// gives 256 bytes.
		byte[] xor_table_bytes = xor_table.getBytes(Charset.forName("ISO-8859-1"));
		// On a rejected table the bytes are left untouched. Otherwise the loop runs from index
		// len-1 down to 0 and turns each signed byte into 0..255 with (b + 256) & 0xFF, so -1
		// reads slot 255.
		if (!ByteTableCodec.isValidTable(xor_table_bytes, xor_table.length())) return false;
		while ((--len) >= 0) bytes[len] = xor_table_bytes[bytes[len] + 256 & 0xFF];
		return true;
	}

	// 用替换表的逆表做映射，还原 encodeBytes 的结果
	public static boolean decodeBytes(String xor_table, byte[] bytes, int len) {
		if (-1 == len) len = bytes.length;
		byte[] xor_table_bytes = xor_table.getBytes(Charset.forName("ISO-8859-1"));
		if (!isValidTable(xor_table_bytes, xor_table.length())) return false;
		// In the inverse table, if slot 3 holds 0x41 then reverse_table[0x41] becomes 3. It has
		// the same fixed points as the input, so it passes the same check.
		byte[] reverse_table = new byte[256];
		for (short i = 0; i < 256; i = (short)(i + 1)) {
			short index = xor_table_bytes[i];
			if (index < 0) index = (short)(index + 256);
			reverse_table[index] = (byte)i;
		}
		String table_str = null;
		try {
			table_str = new String(reverse_table, "ISO-8859-1");
		} catch (UnsupportedEncodingException ignored) {
		}
		return ByteTableCodec.encodeBytes(table_str, bytes, len);
	}

	// 替换表须为 256 个互不相同的字节，且映射到自身的位置少于 50 个
	private static boolean isValidTable(byte[] table, int length) {
		boolean result;
		if (length != 256) {
			result = false;
		} else {
			// Marks each byte value as it is met, so a repeated value fails at once.
			byte[] seen = new byte[256];
			short i = 0;
			int j = 0;
			while (i < 256) {
				short s = table[i];
				if (s < 0) {
					s = (short)(s + 256);
				}
				if (seen[s] != 0) {
					return false;
				}
				seen[s] = 1;
				// Counts slots that map to themselves; 50 or more makes the table unusable.
				if (s == i) {
					++j;
				}
				++i;
			}
			return j < 50;
		}
		return result;
	}

	// 随机生成替换表，最多尝试三次，失败时返回空串
	public static String generateTable() {
		int i = 3;
		byte[] table = new byte[256];
		while (i > 0) {
			int index = 0;
			for (index = 0;index < 256;index ++) {
				table[index] = 0;
			}
			int k = SystemUtil.getRandomBound();
			Random random = new SecureRandom();
			short s = 0;
			int m = 0;
			boolean complete = true;
			while (true) {
				++s;
				if (s >= 256)
					break;
				// Masking keeps the slot in 0..255 whatever bound k returns.
				m = random.nextInt(k) & 0xFF;
				if (table[m] == 0) {
					table[m] = (byte) s;
					continue;
				}
				// On a collision the value goes to the next free slot after m, wrapping past 255.
				index = findUsableIndex(table, m);
				if (index < 0) {
					complete = false;
					break;
				}
				table[index] = (byte) s;
			}
			// Values 1..255 are placed, so the one slot left untouched holds 0 and the string is a
			// full permutation.
			if (complete)
				try {
					return new String(table, "ISO-8859-1");
				} catch (UnsupportedEncodingException ignored) {
				}
			i--;
		}
		return "";
	}

	// 从 start 之后循环查找第一个未占用的位置，找不到时返回 -1
	private static int findUsableIndex(byte[] table, int start) {
		int i = start;
		do {
			++i;

			// Wraps 255 to 0; the loop stops after a full circle back to start.
			i &= 0xFF;
			if (i >= 256)
				i = 0;
			if (table[i] == 0) {
				return i;
			}
		} while (i != start);
		StringBuilder stringBuilder = new StringBuilder("searchUsableIndex cur index ");
		stringBuilder.append(i);
		stringBuilder.append(" origin index ");
		stringBuilder.append(start);
		return -1;
	}
}
