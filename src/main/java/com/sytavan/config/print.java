package com.sytavan.config;

/**
 * 
 * @主函数功能描述: [打印类]
 */
public class print {
	/**
	 * 
	 * @函数功能: 字符打印
	 * @输入参数: [String falgs] 参数说明
	 * @返回类型: [void] 返回类型
	 * @异常 ： [无]
	 */
	public static void out(String falgs) {
		// Wraps text in dashes so it stands out in the log; newOut prints it unchanged.
		System.out.println("-------" + falgs + "-------");
	}

	/**
	 * 
	 * @函数功能: 数值打印
	 * @输入参数: [int falgs] 参数说明
	 * @返回类型: [void] 返回类型
	 * @异常 ： [无]
	 */
	public static void out(int falgs) {
		System.out.println("-------" + falgs + "-------");
	}

	/**
	 * 
	 * @函数功能: 字符打印 无任何添加
	 * @输入参数: [String falgs] 参数说明
	 * @返回类型: [void] 返回类型
	 * @异常 ： [无]
	 */
	public static void newOut(String falgs) {
		System.out.println(falgs);
	}

}
