/*
 * Holds five batches of six notification IDs, each with an empty reserve list beside it. All ten
 * lists are var properties of one object, so any caller can read, replace or change them.
 */
package app.push.notify

// ID列表配置
    object PushIdLists {

        @Volatile var batch1Ids: ArrayList<Int> = arrayListOf(20001, 20002, 20003, 20004, 20005, 20006)

        @Volatile var reserveIds1: ArrayList<Int> = arrayListOf()

        @Volatile var batch2Ids: ArrayList<Int> = arrayListOf(20007, 20008, 20009, 20010, 20011, 20012)

        @Volatile var reserveIds2: ArrayList<Int> = arrayListOf()

        @Volatile var batch3Ids: ArrayList<Int> = arrayListOf(20013, 20014, 20015, 20016, 20017, 20018)

        @Volatile var reserveIds3: ArrayList<Int> = arrayListOf()

        @Volatile var batch4Ids: ArrayList<Int> = arrayListOf(20019, 20020, 20021, 20022, 20023, 20024)

        @Volatile var reserveIds4: ArrayList<Int> = arrayListOf()

        /**
         * Batch 5 runs from 20026 to 20031, so 20025 belongs to no batch.
         */
        @Volatile var batch5Ids: ArrayList<Int> = arrayListOf(20026, 20027, 20028, 20029, 20030, 20031)

        @Volatile var reserveIds5: ArrayList<Int> = arrayListOf()

    }
