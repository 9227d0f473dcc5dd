package com.alsania.domain;

/**
 * The team member list reply parser: the same parsing as TeamInfoRequest ("memberList",
 * "teamperson").
 */
public class TeamMembersRequest extends TeamInfoRequest {
}
