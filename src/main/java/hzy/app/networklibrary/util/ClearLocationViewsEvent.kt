package hzy.app.networklibrary.util

/**
 * Event: forget the address views waiting for the next location.
 */
class ClearLocationViewsEvent
