/*
 * Plain holder for one listed app's icon reference, name, description and link. The fields are
 * public, and each getter and setter reads or writes its field directly.
 */
package com.garlevex.biblebookrevelation;

public class OtherAppInfo
{
	public String Icon;
	public String AppName;
	public String AppDesc;
	public String AppUrl;

	public void setIcon (String icon)
	{
		Icon = icon;
	}

	public String getIcon ()
	{
		return Icon;
	}

	public void setAppName (String aName)
	{
		AppName = aName;
	}

	public String getAppName ()
	{
		return AppName;
	}

	public void setAppDesc (String aName)
	{
		AppDesc = aName;
	}

	public String getAppDesc ()
	{
		return AppDesc;
	}

	public void setAppUrl (String auName)
	{
		AppUrl = auName;
	}

	public String getAppUrl ()
	{
		return AppUrl;

	}

}
