package com.ibm.websphere.personalization;

/**
 * The values of a fired rule's trigger, handed to a click-through logger
 * (see com.ibm.websphere.personalization.util.ClickThru).
 */
public class RuleTrigger {
}
