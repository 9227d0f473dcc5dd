/*
 * Carries an id with start and end values, and derives GiftTpls entries from the inherited
 * numTemplates string the same way GiftTemplateByIds does. from() reads the three Int fields and
 * the string from a map. getConfigList() fills templateList lazily on its first call, and
 * afterwards serves that list or a copy with getAllIn() first.
 */
package com.alsania.show.bean

data class GiftTemplateByValues(var id: Int = 0,
                                var startValue: Int = 0,
                                var endValue: Int = 0) : GiftTemplate() {

    private var templateList: MutableList<GiftTpls>? = null


    companion object {
        @JvmStatic
        fun from(map: Map<String, Any?>): GiftTemplateByValues {
            return try {
                // Each Int field falls back to 0 when its key is missing or holds a non-Int value.
                GiftTemplateByValues(
                        map["id"] as? Int ?: 0,
                        map["startValue"] as? Int ?: 0,
                        map["endValue"] as? Int ?: 0
                ).apply { numTemplates = map["numTemplates"] as? String }
            } catch (e: Exception) {
                // The fallback object keeps zero for all three fields and sets numTemplates to
                // "1".
                GiftTemplateByValues().apply { numTemplates = "1" }
            }
        }
    }


    fun getConfigList(withAllIn: Boolean): List<GiftTpls> {
        // The list is built only once, so the branches below run on the first call only.
        if (templateList == null) {
            templateList = mutableListOf()

            if (numTemplates != null) {
                if (numTemplates!!.contains(",")) {
                    numTemplates!!.split(",").forEach { numStr ->
                        templateList!!.add(GiftTpls(giftNumToTplsId(numStr), numStr.toInt(), getNote(numStr)))
                    }

                    return if (withAllIn) {
                        val list = mutableListOf<GiftTpls>()
                        list.addAll(templateList!!)
                        // Prepended to a fresh copy, e.g. "1,10" with withAllIn gives three
                        // entries with getAllIn() first.
                        list.add(0, getAllIn())
                        list
                    } else templateList!!
                }

                // A single value such as "5" gives one entry built from giftNumToTplsId("5"), 5
                // and getNote("5").
                if (numTemplates!!.isEmpty()) {
                    // empty template string: fall back to the single default template
                    templateList!!.add(getTpls1())
                } else {
                    templateList!!.add(GiftTpls(
                            giftNumToTplsId(numTemplates!!),
                            numTemplates!!.toInt(),
                            getNote(numTemplates!!)
                    ))
                }
            } else {
                templateList?.add(getTpls1())
            }
        } else {
            // Later calls put getAllIn() at the front of a fresh copy each time, which leaves the
            // cached list unchanged.
            if (withAllIn) {
                val list = mutableListOf<GiftTpls>()
                list.addAll(templateList!!)
                list.add(0, getAllIn())
                return list
            } else {
                return templateList!!
            }
        }
        return templateList!!
    }

}
