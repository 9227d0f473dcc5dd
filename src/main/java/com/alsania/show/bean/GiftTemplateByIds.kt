/*
 * Holds a gift id plus the inherited numTemplates string, and turns that string into GiftTpls
 * entries. from() fills the fields from a loosely typed map. getConfigList() builds templateList
 * on its first call and reuses it afterwards, returning either the cached list or a copy with
 * getAllIn() in front.
 */
package com.alsania.show.bean

data class GiftTemplateByIds(var giftId: Int = 0) : GiftTemplate() {

    /**
     * Null until the first getConfigList call. After that it is reused and never rebuilt, so later
     * changes to numTemplates do not reach it.
     */
    private var templateList: MutableList<GiftTpls>? = null


    companion object {
        @JvmStatic
        fun from(map: Map<String, Any?>): GiftTemplateByIds {
            return try {
                GiftTemplateByIds().apply {
                    // Only a value stored as an Int is taken, so a missing key or a Long or String
                    // under giftId gives 0.
                    giftId = map["giftId"] as? Int ?: 0
                    numTemplates = map["numTemplates"] as? String

                }
            } catch (e: Exception) {
                GiftTemplateByIds().apply {
                    numTemplates = "1"
                }

            }
        }
    }


    fun getConfigList(withAllIn: Boolean): List<GiftTpls> {

        if (templateList == null) {
            templateList = mutableListOf()

            if (numTemplates != null) {
                // A comma list such as "1,10" yields one entry per piece, in order. Each piece
                // must parse with toInt.
                if (numTemplates!!.contains(",")) {
                    numTemplates!!.split(",").forEach { numStr ->
                        templateList!!.add(GiftTpls(giftNumToTplsId(numStr), numStr.toInt(), getNote(numStr)))
                    }

                    return if (withAllIn) {
                        val list = mutableListOf<GiftTpls>()
                        list.addAll(templateList!!)
                        // getAllIn() goes at index 0 of a copy, so the cached list never holds it.
                        list.add(0, getAllIn())
                        list
                    } else templateList!!
                }

                if (numTemplates!!.isEmpty()) {
                    // empty template string: fall back to the single default template
                    templateList!!.add(getTpls1())
                } else {
                    templateList!!.add(
                            GiftTpls(
                                    giftNumToTplsId(numTemplates!!),
                                    numTemplates!!.toInt(),
                                    getNote(numTemplates!!)
                            )
                    )
                }
            } else {
                // A null template string gets the same single default entry as an empty one.
                templateList?.add(getTpls1())
            }
        } else {
            if (withAllIn) {
                val list = mutableListOf<GiftTpls>()
                list.addAll(templateList!!)
                list.add(0, getAllIn())
                return list
            } else {
                // This is the cached list itself, not a copy, so every caller shares it.
                return templateList!!
            }
        }
        return templateList!!
    }

}
