/*
 * Collects step codes from every channel into one list shared by the whole process. Each helper
 * logs its channel id and child id with the code, then appends the code under a lock. getStepCodes
 * hands out a copy, so readers never see the list while it is being changed.
 */
package com.fennolor.nx.bilogutil;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the step codes a channel passes through (e.g. 20110 init begins). Every helper writes to
 * one shared record, which getStepCodes reads.
 */
public class BiLogHelper
{
	private static final String TAG = BiLogHelper.class.getName();
	/**
	 * Static and shared by all helpers. Nothing here removes entries, so the list only grows.
	 */
	private static final List<Integer> sStepCodes = new ArrayList<Integer>();

	private final int mChannelId;
	private final String mChildid;

	public BiLogHelper(int _channelId, String _childid)
	{
		mChannelId = _channelId;
		mChildid = _childid;
	}

	public void LogStepCode(int _stepCode)
	{
		Log.d(TAG, "channel " + mChannelId + " child " + mChildid + " step " + _stepCode);
		synchronized (sStepCodes)
		{
			sStepCodes.add(_stepCode);
		}
	}

	/** The step codes recorded so far, oldest first. */
	public static List<Integer> getStepCodes()
	{
		synchronized (sStepCodes)
		{
			// The copy is made under the lock, so a caller can iterate it while other threads keep
			// logging.
			return new ArrayList<Integer>(sStepCodes);
		}
	}
}
