/*
 * A single static list of punctuation, symbol, whitespace and newline characters, filled once when
 * the class loads. It holds both the ASCII half-width forms and the full-width CJK forms, for
 * example '?' and '？', or ',' and '，'. getCheckList returns the list object itself, not a copy.
 * Callers test characters with contains, and any change a caller makes is seen by every later
 * caller.
 */
package com.iflytek.dcdev.zxxjy.utils;

import java.util.ArrayList;

public class CheckMap {
	/**
	 * ArrayList.contains checks entries one by one.
	 */
	private static ArrayList<Character> checkList = new ArrayList<Character>(); // 获得检测集合

	static {
		checkList.add('﹏');
		// A plain ASCII space, distinct from the full-width ideographic space added next.
		checkList.add(' ');
		checkList.add('　');
		checkList.add('·');
		checkList.add('—');
		checkList.add('-');
		checkList.add('…');
		checkList.add('、');
		checkList.add('。');
		checkList.add('.');
		checkList.add('?');
		checkList.add('？');
		checkList.add('!');
		checkList.add('！');
		checkList.add('“');
		checkList.add('”');
		checkList.add('\"');
		checkList.add(';');
		checkList.add('；');
		checkList.add(':');
		checkList.add('：');
		checkList.add('》');
		checkList.add('《');
		checkList.add('（');
		checkList.add('）');
		checkList.add('(');
		checkList.add(')');
		checkList.add('【');
		checkList.add('】');
		checkList.add('‘');
		checkList.add('’');
		checkList.add('［');
		checkList.add('］');
		checkList.add(',');
		checkList.add('，');
		checkList.add('*');
		checkList.add('#');
		checkList.add('~');
		checkList.add('@');
		checkList.add('$');
		checkList.add('^');
		checkList.add('￥');
		checkList.add('|');
		checkList.add('&');
		checkList.add('%');
		checkList.add('\n');
	}

	public static ArrayList<Character> getCheckList() {
		return checkList;
	}
}
