/*
 * Splits a string into tokens in one pass over its characters, using a single shared instance
 * whose pinyin4j output format is set once to uppercase without tones. Characters go into a
 * StringBuilder run while their type stays the same. addRun turns the finished run into a token
 * and empties the builder. Each Hanzi that has a reading skips the builder and becomes a token of
 * its own.
 */
package com.eldavex.category;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a name into tokens: a run of Latin letters, one Hanzi with its pinyin (from pinyin4j),
 * or a run of other characters. Spaces only separate tokens.
 */
public class HanziToPinyin {
	/**
	 * Built on the first getInstance call; the method is synchronized, so concurrent first calls
	 * still share one instance.
	 */
	private static HanziToPinyin sInstance;
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * For Latin and unknown runs, source and target hold the same text; for a pinyin token, source
	 * is the single character and target is its reading.
	 */
	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder run = new StringBuilder();
		// Starts at 0, which matches no type, so the first character always calls addRun, which
		// ignores the still-empty builder.
		int runType = 0;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			int type = Token.UNKNOWN;
			String[] pinyin = null;
			// Only ASCII letters count as Latin; digits and punctuation stay UNKNOWN.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				type = Token.LATIN;
			} else if (c > 127) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					pinyin = null;
				}
				if (pinyin != null && pinyin.length > 0) {
					type = Token.PINYIN;
				}
			}
			// For example, "ab 1c" yields "ab" (LATIN), "1" (UNKNOWN) and "c" (LATIN): the space
			// flushes "ab" and is dropped, the digit starts a new run, and the letter flushes it.
			if (type != runType || type == Token.PINYIN || Character.isWhitespace(c)) {
				addRun(tokens, runType, run);
			}
			runType = type;
			if (type == Token.PINYIN) {
				tokens.add(new Token(type, String.valueOf(c), pinyin[0]));
			} else if (!Character.isWhitespace(c)) {
				run.append(c);
			}
		}
		// Flushes the trailing run; empty input returns an empty list.
		addRun(tokens, runType, run);
		return tokens;
	}

	/**
	 * Gets the type the run was built under, because the caller passes runType before overwriting
	 * it.
	 */
	private void addRun(ArrayList<Token> tokens, int type, StringBuilder run) {
		if (run.length() > 0) {
			tokens.add(new Token(type, run.toString(), run.toString()));
			run.setLength(0);
		}
	}
}
