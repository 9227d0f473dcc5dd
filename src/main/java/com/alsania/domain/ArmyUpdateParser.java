package com.alsania.domain;

/**
 * The army create/update reply parser: the same parsing as MapResponseRequest.
 */
public class ArmyUpdateParser extends MapResponseRequest {
}
