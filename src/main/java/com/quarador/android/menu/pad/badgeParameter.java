/*
 * Plain record with public, mutable fields and no checks; any int is accepted for type and for
 * number.
 */
package com.quarador.android.menu.pad;

/**
 * 待显示的角标：菜单项创建前设置的角标先保存在这里，菜单项创建后再设置。
 * type 0 按菜单名称，type 1 按主模块名称。
 */
public class badgeParameter {

	public int type = 0;
	public String name = null;
	public int number = 0;

	public badgeParameter(int type, String name, int number) {
		this.type = type;
		this.name = name;
		this.number = number;
	}
}
