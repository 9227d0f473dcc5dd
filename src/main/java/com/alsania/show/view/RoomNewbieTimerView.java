package com.alsania.show.view;

/**
 * Named by the EventBus subscriber index (NewbieTimerEvent, CodedRequest); no layout or code of
 * the app creates it, so it holds no members.
 */
public class RoomNewbieTimerView {
}
