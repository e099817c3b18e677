package com.dalralin.backup.server.disksafe.metadata.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class RecoveryPointDevicePK implements Serializable {
	private static final long serialVersionUID = 1L;
	@ManyToOne
	RecoveryPointSQL recoveryPoint;

	@Column(columnDefinition = "VARCHAR(32672)")
	String devicePath;

}
