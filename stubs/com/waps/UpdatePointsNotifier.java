/*
 * Stand-in for the Waps ad SDK's points callback, which no package registry serves.
 */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
