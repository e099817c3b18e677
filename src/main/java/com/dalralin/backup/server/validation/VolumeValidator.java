/*
 * Checks a Volume before it is stored, throwing ValidationException with a message key at the
 * first rule that fails. validate runs the checks in a fixed order: description and name through
 * DuplicateEntityStringFieldValidator with the volume's id, then the path, the quota type and the
 * quota bounds.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Volume;

public class VolumeValidator{
  public static void validate(Volume newVolume)
    throws ValidationException
  {
    if (newVolume == null){
      throw new ValidationException("Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type");
    }
    DuplicateEntityStringFieldValidator.validatePOJO(Volume.class, "description", newVolume.getDescription(), newVolume.getId(), "Errors.VALIDATION.name-cannot-be-empty", "Errors.VALIDATION.name-is-in-use");
    DuplicateEntityStringFieldValidator.validatePOJO(Volume.class, "name", newVolume.getName(), newVolume.getId(), "Errors.VALIDATION.name-cannot-be-empty", "Errors.VALIDATION.name-is-in-use");   


    validatePath(newVolume);
    validateQuotaType(newVolume.getVolumeQuotaType());
    validateQuotaAllocation(newVolume.getSoftQuota(), newVolume.getHardQuota());
  }

  protected static void validatePath(Volume volume)
    throws ValidationException{
    if (volume.getVolumePath() == null){
      throw new ValidationException("Errors.VALIDATION.path-cannot-be-empty");
    }
    try{
      // A non-null translation selects the existing-volume path rule; a null one selects the
      // new-volume rule.
      Object currentVolume = VolumeUtil.translateFromOm(volume);
      if (currentVolume != null)
        VolumeFacade.make().validateExistingVolumePath(volume.getVolumePath());
      else
        VolumeFacade.make().validateNewVolumePath(volume.getVolumePath());
    }catch (Exception err) {
      throw new ValidationException("Messages.VALIDATION.invalid-path");
    }
  }

  protected static void validateQuotaAllocation(Double soft, Double hard) throws ValidationException{
    if ((soft == null) || (hard == null)) {
      throw new ValidationException("Messages.VALIDATION.empty-quota-value");
    }
    // The soft quota must be strictly below the hard one: soft 5 and hard 10 pass, while soft 10
    // and hard 10 fail.
    if (soft.doubleValue() >= hard.doubleValue()){
      throw new ValidationException("Messages.VALIDATION.invalid-quota-allocation");
    }

  }

  protected static void validateQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType volQuotaType) throws ValidationException{
    // A null type fails too, since it matches neither allowed constant.
    if (
      (volQuotaType != com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE) && 
      (volQuotaType != com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.ON_DISK_SIZE))
      throw new ValidationException("Messages.VALIDATION.invalid-quota-type");
  }

}
