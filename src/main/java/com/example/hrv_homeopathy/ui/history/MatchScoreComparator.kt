/*
 * Orders match results by descending score because b is compared against a; equal scores compare
 * as 0 and keep no set order.
 */
package com.example.hrv_homeopathy.ui.history

import kotlin.comparisons.compareValues

class MatchScoreComparator : Comparator<DetailFragment.MatchResult> {
    override fun compare(a: DetailFragment.MatchResult, b: DetailFragment.MatchResult): Int {
        return compareValues(b.score, a.score)
    }
}
