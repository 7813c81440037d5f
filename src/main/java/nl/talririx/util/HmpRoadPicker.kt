package nl.talririx.util

import nl.talririx.fmcore.service.roadinfo.model.Hmp
import nl.talririx.fmcore.util.RoadNumberUtils

/**
 * Handles the use case of picking the most representative road names from a list of Hmp's
 */
object HmpRoadPicker {

    // this is where the heavy lifting is done
    @JvmStatic
    fun pickRoadNames(hmps: List<Hmp>): ArrayList<String> {
        // group the Hmp's by road name, skipping repeated road name and hectometer combinations
        val roadNameGroups = hmps.asSequence()
                .distinctBy { Pair(it.roadName, it.hectometer) }
                .groupBy { it.roadName }

        // partition the road names to motorway or nationalroad collections, keeping their order of appearance as index
        val motorways = ArrayList<RoadNameOccurrence>()
        val nationalRoads = ArrayList<RoadNameOccurrence>()
        var index = 0
        // groupBy keeps keys in order of first appearance. The index counts every group, including
        // roads that are neither type, so indexes can have gaps.
        roadNameGroups.entries.forEach {
            if (RoadNumberUtils.isMotorway(it.key)) {
                // The occurrence count is the number of distinct hectometers seen for this road.
                motorways.add(RoadNameOccurrence(it.key, it.value.size, index))
            } else if (RoadNumberUtils.isNationalRoad(it.key)) {
                nationalRoads.add(RoadNameOccurrence(it.key, it.value.size, index))
            }
            index++
        }

        // filter on minimal occurrence of 10 for motorways and 5 for national roads
        val frequentMotorways = motorways.asSequence().filter { it.occurrences >= 10 }.toMutableList()
        val frequentNationalRoads = nationalRoads.asSequence().filter { it.occurrences >= 5 }.toMutableList()

        // trimToThree removes items from frequentMotorways itself, not only from its result.
        val topMotorways = trimToThree(frequentMotorways)

        val result = ArrayList<String>()

        // when we have output of the last step from here we are done!
        if (topMotorways.size == 3) {
            topMotorways.forEach { result.add(it.name) }
            return result
        }

        // merge n-roads with possible remaining motorways into the final list
        val finalList = mergeCandidates(topMotorways, frequentNationalRoads)
        finalList.forEach { result.add(it.name) }

        return result
    }

    @JvmStatic
    private fun mergeCandidates(main: MutableList<RoadNameOccurrence>, candidates: MutableList<RoadNameOccurrence>): List<RoadNameOccurrence> {
        // sort candidates on occurrence, descending
        if (candidates.size > 1) {
            // The sort is stable, so roads with equal counts keep their appearance order.
            candidates.sortWith(compareByDescending<RoadNameOccurrence> { it.occurrences })
        }
        // fill main list up to three with the most occurring road names from candidates
        while (main.size < 3 && !candidates.isEmpty()) {
            // Taking from the front after the descending sort picks the most frequent candidate
            // first. This empties the caller's list as it goes.
            main.add(candidates.removeAt(0))
        }
        // return main list sorted ascending on index
        return main.sortedWith(compareBy<RoadNameOccurrence> { it.index })
    }

    @JvmStatic
    private fun trimToThree(list: MutableList<RoadNameOccurrence>): MutableList<RoadNameOccurrence> {
        val result = ArrayList<RoadNameOccurrence>()

        // do nothing when we have the right amount road names (3)
        if (list.size == 3) {
            list.forEach { result.add(it) }
            return result
        }

        if (list.size > 3) {
            // remove excessive items with the lowest occurrence (mutating list in while loop)
            while (list.size > 3) {
                // On ties the earlier item is kept as lowest, so the first of several equally rare
                // roads is removed.
                var lowest = if (list.isEmpty()) null else list.fold(list[0]) { lowest, occurrence -> if (lowest.occurrences > occurrence.occurrences) occurrence else lowest }
                list.remove(lowest)
            }
            list.forEach { result.add(it) }
            return result
        }

        // Lists of 0 to 2 items come back unchanged.
        if (list.size <= 2) {
            // we don't have enough roads to satisfy the needed amount (3) return what we got
            list.forEach { result.add(it) }
            return result
        }

        return result
    }

}
