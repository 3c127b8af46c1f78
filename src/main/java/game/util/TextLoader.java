package game.util;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 文本读取器.
 */
public class TextLoader {

	/**
	 * Resource base name; readText loads /txt/<path>.txt and decodes it as UTF-8, returning null
	 * on failure.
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
		try {
			final InputStream is = getClass().getResourceAsStream("/txt/" + path + ".txt");// 内部资源
			final DataInputStream dis = new DataInputStream(is);
			final int n = (int) dis.skip(Integer.MAX_VALUE);
			dis.reset();
			final byte[] data = new byte[n];
			dis.read(data);
			final String td = new String(data, "UTF-8");// 载入文本
			content = td;
			is.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	public final String[] splitText(String content, int widthChar){
		String[] lines = null;
		try {
			// 计算行数
			int length = content.length();
			// Only whole lines are produced: length 10, widthChar 4 gives 2 lines covering chars
			// 0-7.
			int lineNum = length / widthChar;
			// 保存每个行
			lines = new String[lineNum];
			// 截取字符串
			for (int i = 0; i < lineNum; i++) {
				lines[i] = content.substring(i * widthChar, i * widthChar + widthChar);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return lines;
		
	}

}
