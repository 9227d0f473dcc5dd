package com.alsania.domain;

/**
 * The managed rooms reply parser: the same parsing as PropShallRequest ("manageRoomsBean").
 */
public class ManageRoomsRequest extends PropShallRequest {
}
