/*
 * Configures a ColumnBasePanel with three columns: indexes 0 to 2, their titles from UiStrings,
 * and the labels array passed in reverse order, so labels[2] pairs with the first column.
 */
package com.pages.ui;

public class PageColumns extends ColumnBasePanel
{

	private static String labels[];

	public PageColumns()
	{
		super(
				new int[]
				{
						0,
						1,
						2
				},
				new String[]
				{
						UiStrings.nameColumnTitle,
						UiStrings.descriptionColumnTitle,
						UiStrings.idColumnTitle
				},
				new String[]
				{
						labels[2],
						labels[1],
						labels[0]
				});
	}

	// Strings are stored XOR-encoded
	private static String decode(String encoded)
	{
		// XORs each character with one of five values cycled by index, then interns the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 124;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		PageColumns.labels = new String[]
		{
				decode(""),
				decode(""),
				decode("")
		};
	}
}
