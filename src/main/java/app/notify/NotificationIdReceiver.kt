/*
 * Records notification ids delivered under INTENT_KEY_ID. Each new id is appended once to
 * PushIdLists.batch1Ids, and any copy in reserveIds1 is removed. A null intent or the default -1
 * is ignored, so -1 never works as a real id.
 */
package app.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.notify.PushIdLists

class NotificationIdReceiver : BroadcastReceiver() {

    companion object {
        const val INTENT_KEY_ID = "INTENT_KEY_ID"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent!=null){
            val id = intent.getIntExtra(INTENT_KEY_ID,-1)
            if(id != -1){

                PushIdLists.batch1Ids.toString()

                // The contains check keeps batch1Ids free of duplicates.
                if(!PushIdLists.batch1Ids.contains(id)){
                    PushIdLists.batch1Ids.add(id)
                    PushIdLists.batch1Ids.toString()
                }
                //取消等待在reserveList的id
                if(PushIdLists.reserveIds1.contains(id)){
                    PushIdLists.reserveIds1.remove(id)
                }


            }

        }

    }
}
