package com.renvora.plat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * 流读取工具
 */
public class StreamTool {

	/**
	 * 读一行（以 "\r\n"、"\n" 或单独的 "\r" 结尾），不含行尾；流已结束时返回 null。
	 * 单独的 '\r' 后面读到的字节会推回流中。
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int c;
		boolean gotAny = false;
		while ((c = in.read()) != -1) {
			gotAny = true;
			if (c == '\n') {
				break;
			}
			if (c == '\r') {
				int next = in.read();
				if (next != -1 && next != '\n') {
					in.unread(next);
				}
				break;
			}
			bos.write(c);
		}
		if (!gotAny) {
			return null;
		}
		return new String(bos.toByteArray(), "UTF-8");
	}
}
