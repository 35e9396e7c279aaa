/*
 * Callback contract: implementers receive a single EinzelBewertungVO through updateData.
 */
package de.renmeno.camping20.voting;

public interface VoteIface
{
	public void updateData(EinzelBewertungVO ebvo);
}
