/*
 * Plain data holder that TangShiDatabase.getHanziInfo fills for one character.
 */
package com.alrofen.hellochinese;

public class HanziInfo {
	public String zi;
	public String pinyin;
	public String bishun;
	public String pinyinWithTone;
}
