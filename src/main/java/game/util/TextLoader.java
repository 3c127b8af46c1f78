/*
 * Reads a UTF-8 text resource from /txt/ and cuts text into fixed-width lines. The resource read
 * is the one named by the path given at construction or to of.
 */
package game.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 文本读取器.
 */
public class TextLoader {

	/**
	 * Resource name under /txt/, without the .txt suffix.
	 */
	private String path;
	public TextLoader(String path){
		this.path = path;
	}
	public static final TextLoader of(String path){
		return new TextLoader(path);
	}
	/**
	 * 加载txt文本
	 */
	public final String readText(String name) {
		String content = null;
		// Any failure, including a missing resource, is printed and leaves content null.
		final InputStream is = getClass().getResourceAsStream("/txt/" + path + ".txt");// 内部资源
		try {
			final DataInputStream dis = new DataInputStream(is);
			// Read in blocks to the end: the stream cannot be rewound, and one read may return
			// only part of the data.
			final ByteArrayOutputStream data = new ByteArrayOutputStream();
			final byte[] block = new byte[512];
			for (int n = dis.read(block); n != -1; n = dis.read(block)) {
				data.write(block, 0, n);
			}
			// Decoding the complete buffer keeps multi-byte characters that straddle block borders
			// intact.
			final String td = new String(data.toByteArray(), "UTF-8");// 载入文本
			content = td;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (final Exception e) {
			}
		}
		return content;
	}
	public final String[] splitText(String content, int widthChar){
		String[] lines = null;
		try {
			// 计算行数
			int length = content.length();
			// Floor division keeps only whole lines: 10 chars at width 4 give 2 lines, and chars 8
			// and 9 are not returned.
			int lineNum = length / widthChar;
			// 保存每个行
			lines = new String[lineNum];
			// 截取字符串
			for (int i = 0; i < lineNum; i++) {
				lines[i] = content.substring(i * widthChar, i * widthChar + widthChar);
			}
		} catch (final Exception e) {
			// A null content or a widthChar of 0 ends here, and null is returned.
			e.printStackTrace();
		}
		return lines;
		
	}

}
