package com.iflytek.dcdev.zxxjy.utils;

/**
 * Pinyin written with tone numbers, as the evaluation service returns it, turned into standard
 * pinyin with tone marks.
 */
public class PhoneticHelper {

	private static final String VOWELS = "aeiouü";
	/** Marked forms of each vowel of VOWELS, tones 1 to 4. */
	private static final String[] MARKED = {"āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ"};

	/**
	 * Converts each syllable of the text: "zhong1 guo2" gives "zhōng guó", "lv4" gives "lǜ",
	 * "ma5" gives "ma". The mark goes on a or e when present, on the o of "ou", otherwise on the
	 * last vowel. A syllable without a tone number gets no mark; anything else is kept.
	 */
	public static String convertPhonetic2Standard(String phonetic) {
		StringBuilder out = new StringBuilder();
		StringBuilder syllable = new StringBuilder();
		for (int i = 0; i < phonetic.length(); i++) {
			char c = phonetic.charAt(i);
			// A digit closes a syllable only when letters came before it; a leading digit, or one
			// after a space, goes to the else branch and is copied as is.
			if (c >= '0' && c <= '5' && syllable.length() > 0) {
				out.append(markSyllable(syllable.toString(), c - '0'));
				syllable.setLength(0);
			} else if (Character.isLetter(c) || c == ':') {
				syllable.append(c);
			} else {
				// Any other character closes the current syllable with no tone and is copied
				// unchanged.
				out.append(markSyllable(syllable.toString(), 0));
				syllable.setLength(0);
				out.append(c);
			}
		}
		// A trailing syllable without a tone number is flushed unmarked.
		out.append(markSyllable(syllable.toString(), 0));
		return out.toString();
	}

	private static String markSyllable(String syllable, int tone) {
		// "u:" and "v" both stand for ü, replaced before the vowel search so that ü can take the
		// mark.
		String s = syllable.replace("u:", "ü").replace('v', 'ü');
		// Tone 0 and tone 5 leave the syllable unmarked.
		if (tone < 1 || tone > 4) {
			return s;
		}
		int pos = s.indexOf('a');
		if (pos < 0) {
			pos = s.indexOf('e');
		}
		if (pos < 0) {
			pos = s.indexOf("ou");
		}
		// Only lowercase vowels are searched, so an uppercase syllable comes back unmarked.
		if (pos < 0) {
			for (int i = s.length() - 1; i >= 0; i--) {
				if (VOWELS.indexOf(s.charAt(i)) >= 0) {
					pos = i;
					break;
				}
			}
		}
		if (pos < 0) {
			return s;
		}
		// "lv4": s is "lü", pos is 1, MARKED[5].charAt(3) gives ǜ.
		char marked = MARKED[VOWELS.indexOf(s.charAt(pos))].charAt(tone - 1);
		return s.substring(0, pos) + marked + s.substring(pos + 1);
	}
}
