/*
 * Holds one parameter from the settings file. All three fields are final and set once in the
 * constructor. getStringValue returns the value exactly as given, null included.
 */
package com.fennolor.sdk.core.param;

/**
 * One named channel parameter read from the channel's settings file.
 */
public class Param
{
	private final String mName;
	private final String mValue;
	private final boolean mRequired;

	/**
	 * @param _name the parameter's name
	 * @param _value its value as written in the settings file
	 * @param _required true when the channel needs this value
	 */
	public Param(String _name, String _value, boolean _required)
	{
		mName = _name;
		mValue = _value;
		mRequired = _required;
	}

	public String getStringValue()
	{
		return mValue;
	}
}
