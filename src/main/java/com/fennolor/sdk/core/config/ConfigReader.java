/*
 * Loads the channel settings from an asset and splits them into three parameter maps plus a child
 * id. read decodes the file, parses it as JSON and passes each part to the subclass's read method.
 * The fields change only after every part has parsed. The getters return null maps until the first
 * read succeeds.
 */
package com.fennolor.sdk.core.config;

import android.content.Context;

import com.fennolor.sdk.core.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the channel's settings file, the asset {@link #CONFIG_FILE}: a JSON object with the parts
 * "init", "login" and "pay", each handed to the channel's read method, and an optional "childid"
 * (the channel's child id, "" when absent).
 */
public abstract class ConfigReader
{
	/** The settings file's name among the app's assets. */
	public static final String CONFIG_FILE = "unisdk_channel.json";

	protected Context mContext;

	private Map<String, Param> mInitParams;
	private Map<String, Param> mLoginParams;
	private Map<String, Param> mPayParams;
	/**
	 * Stays "" until a read succeeds.
	 */
	private String mChildid = "";

	public ConfigReader(Context _context)
	{
		mContext = _context;
	}

	/**
	 * Reads the settings file. A missing file, part or key throws, and then no maps are kept.
	 */
	public void read() throws IOException, JSONException
	{
		JSONObject config = new JSONObject(readAsset(CONFIG_FILE));
		Map<String, Param> initParams = readChannelInitParams(config.getJSONObject("init"));
		Map<String, Param> loginParams = readChannelLoginParams(config.getJSONObject("login"));
		Map<String, Param> payParams = readChannelPayParams(config.getJSONObject("pay"));
		// Stored only after all three parts have parsed, so a throw never leaves init settings
		// from one read and pay settings from another.
		mInitParams = initParams;
		mLoginParams = loginParams;
		mPayParams = payParams;
		// optString gives "" for a missing key and the text form of a non-string value, so 12
		// becomes "12".
		mChildid = config.optString("childid", "");
	}

	public Map<String, Param> getInitParams()
	{
		return mInitParams;
	}

	public Map<String, Param> getLoginParams()
	{
		return mLoginParams;
	}

	public Map<String, Param> getPayParams()
	{
		return mPayParams;
	}

	public String getChildid()
	{
		return mChildid;
	}

	protected abstract Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException;

	private String readAsset(String _name) throws IOException
	{
		// Throws IOException when the asset does not exist, and read passes that on to its caller.
		InputStream in = mContext.getAssets().open(_name);
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Collects every byte before decoding, so a multi-byte UTF-8 character split across
			// two 4096-byte chunks still decodes correctly.
			while ((n = in.read(buf)) != -1)
			{
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
		finally
		{
			// Closes the stream even when reading or decoding throws.
			in.close();
		}
	}
}
