/*
 * Event that carries two chosen City values, city1 and city2, to subscribers.
 */
package com.telrenia.android.localnews.core.eventbus

import com.telrenia.android.localnews.model.City

class LocationChooseEvent(val city1: City, val city2: City)
