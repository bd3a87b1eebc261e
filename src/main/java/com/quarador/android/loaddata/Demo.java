package com.quarador.android.loaddata;

/**
 * 测试类
 * */
public class Demo {
}
