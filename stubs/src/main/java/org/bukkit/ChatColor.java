// Stand-in for the Bukkit API: chat colours, printed as § and their code.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these twelve constants exist here, while Bukkit's ChatColor also has the other colours
	 * and the formatting codes.
	 */
	BLACK('0'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), DARK_GREEN('2'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i < text.length - 1; i++) {
			if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text[i + 1])) >= 0) {
				text[i] = '\u00a7';
				text[i + 1] = Character.toLowerCase(text[i + 1]);
			}
		}
		return new String(text);
	}
}
