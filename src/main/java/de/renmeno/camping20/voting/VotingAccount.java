/*
 * Keeps the user's own ratings, search filter settings and sync timestamps in one private
 * shared-preferences file. Lists and filter objects are stored as strings made by
 * ObjectSerializer. They are read back with a freshly serialized default, so a missing key gives
 * an empty list or default filters instead of null. Every write commits synchronously, and the
 * rating helpers chain load, modify and save, so each call rereads the stored list.
 */
package de.renmeno.camping20.voting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.IOException;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class VotingAccount extends Activity
{

	/**
	 * Stores the value under key "tstamp"; loadLastDBUpdate reads it back and gives 0 when it was
	 * never saved.
	 */
	public static void saveLastDBUpdate(Context ctx, long tstamp)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putLong("tstamp", tstamp);
		edit.commit();
	}

	/**
	 * Same as saveLastDBUpdate, but under the separate key "tstamp2", which loadLastUpdate reads.
	 */
	public static void saveLastUpdate(Context ctx, long tstamp)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putLong("tstamp2", tstamp);
		edit.commit();
	}

	public static long loadLastDBUpdate(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		return prefs.getLong("tstamp", 0);
	}

	public static long loadLastUpdate(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		return prefs.getLong("tstamp2", 0);
	}

	/*
	 * Speichert und lädt die eigenen Bewertungen
	 */

	public static boolean addBewertung(Context ctx, EinzelBewertungVO evo)
	{
		// Removing first makes this an upsert: a stored entry with the same ID and ObjektID is
		// replaced, not duplicated. The result is always true.
		VotingAccount.removeBewertung(ctx, evo);
		ArrayList<EinzelBewertungVO> bewertungen = VotingAccount.loadBewertungen(ctx);
		bewertungen.add(evo);
		VotingAccount.saveBewertungen(ctx, bewertungen);
		return true;
	}

	public static void saveBewertungen(Context ctx, ArrayList<EinzelBewertungVO> bewertungen)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		Editor edit = prefs.edit();
		try
		{
			edit.putString("cachedbewertungen", ObjectSerializer.serialize(bewertungen));
		}
		catch (IOException e)
		{
			// If the list cannot be serialized, an empty list is written instead, so the stored
			// ratings are cleared rather than left unchanged.
			e.printStackTrace();
			try
			{
				edit.putString("cachedbewertungen", ObjectSerializer.serialize(new ArrayList<EinzelBewertungVO>()));
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		edit.commit();
	}

	public static ArrayList<EinzelBewertungVO> loadBewertungen(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);

		@SuppressWarnings("unchecked")
		ArrayList<EinzelBewertungVO> lst;
		try
		{
			lst = (ArrayList<EinzelBewertungVO>) ObjectSerializer.deserialize(prefs.getString("cachedbewertungen",
					ObjectSerializer.serialize(new ArrayList<EinzelBewertungVO>())));
		}
		catch (IOException e)
		{
			// A decode failure yields an empty list instead of an exception.
			lst = new ArrayList<EinzelBewertungVO>();
			e.printStackTrace();
		}
		return lst;
	}

	public static void removeBewertung(Context ctx, EinzelBewertungVO evo)
	{
		ArrayList<EinzelBewertungVO> lst = VotingAccount.loadBewertungen(ctx);
		// An entry matches only when both ID and ObjektID are equal. If several entries match,
		// only the last one found is removed, and the list is saved even when nothing matched.
		int toRemove = -1;
		for (int i = 0; i < lst.size(); i++)
		{
			if (lst.get(i).ID.equals(evo.ID))
			{
				if (lst.get(i).ObjektID.equals(evo.ObjektID))
				{
					toRemove = i;
				}
			}
		}
		if (toRemove >= 0)
		{
			lst.remove(toRemove);
		}
		VotingAccount.saveBewertungen(ctx, lst);
	}

	public static EinzelBewertungVO getBewertung(Context ctx, int objektID)
	{
		EinzelBewertungVO evo = null;

		ArrayList<EinzelBewertungVO> lst = VotingAccount.loadBewertungen(ctx);
		for (int i = 0; i < lst.size(); i++)
		{
			// Returns the first entry whose ObjektID equals the decimal text of objektID (42
			// matches "42"), or null when none does.
			if (lst.get(i).ObjektID.equals("" + objektID))
			{
				evo = lst.get(i);
				break;
			}
		}

		return evo;
	}

	public static void removeBewertungen(Context ctx)
	{
		// Clears the ratings by overwriting the stored list with an empty one.
		ArrayList<EinzelBewertungVO> lst = new ArrayList<EinzelBewertungVO>();
		VotingAccount.saveBewertungen(ctx, lst);
	}

	/*
	 * Suchkriterien
	 */
	public static void saveSuchkriterien(Context ctx, SuchkriterienVO suchkriterien)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		Editor edit = prefs.edit();
		try
		{
			edit.putString("suchkriterien", ObjectSerializer.serialize(suchkriterien));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			try
			{
				// On a serialization failure, the default SuchkriterienVO is stored, which resets
				// every filter flag to its default.
				edit.putString("suchkriterien", ObjectSerializer.serialize(new SuchkriterienVO()));
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		edit.commit();
	}

	public static SuchkriterienVO loadSuchkriterien(Context ctx)
	{
		SuchkriterienVO suchkriterien;
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		try
		{
			suchkriterien = (SuchkriterienVO) ObjectSerializer.deserialize(prefs.getString("suchkriterien",
					ObjectSerializer.serialize(new SuchkriterienVO())));
		}
		catch (IOException e)
		{
			// Falls back to default filters when the stored value cannot be decoded.
			suchkriterien = new SuchkriterienVO();
			e.printStackTrace();
		}
		return suchkriterien;
	}

	/*
	 * Last Modified
	 */

	public static void saveLastModified(Context ctx, DateTime lm)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		Editor edit = prefs.edit();
		// Stored as the DateTime's ISO string form, which loadLastModified parses back with the
		// DateTime constructor.
		edit.putString("lastmodified", lm.toString());
		edit.commit();
	}

	public static DateTime loadLastModified(Context ctx)
	{
		DateTime out = null;
		SharedPreferences prefs = ctx.getSharedPreferences("ADACVotingSettings", ctx.MODE_PRIVATE);
		String lm = prefs.getString("lastmodified", "");
		// An empty or absent value means no modification time was ever saved, and this is reported
		// as null.
		if (lm.equals(""))
		{
			out = null;
		}
		else
		{
			out = new DateTime(lm);
		}
		return out;
	}
}
