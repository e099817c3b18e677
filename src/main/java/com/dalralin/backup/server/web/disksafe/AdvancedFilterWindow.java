/*
 * Extends the basic disk safe filter dialog with criteria for compression type and level, how
 * devices are added, recovery point count, stored device count and size. getListFilter first takes
 * the basic filter from the superclass, then adds one property filter per ticked row, so a row
 * whose header checkbox is clear contributes nothing. validate merges the superclass's errors with
 * its own and throws them together. getListFilter does no checking of its own, so validate is the
 * step that rejects a ticked row with nothing chosen or entered.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.filter.IntegerFilter;
import com.dalralin.control.web.filter.LongFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Row;

@SuppressWarnings({"UnusedDeclaration"})
public class AdvancedFilterWindow
    extends BasicFilterWindow {

  static final long serialVersionUID = 1L;
  // Each criterion has a Row that receives its error, a header Checkbox that switches it on, and
  // its value inputs.
  protected Row compTypeRow;
  protected Checkbox compTypeCheckbox;
  protected Checkbox compTypeQuickLZ;
  protected Checkbox compTypeNone;
  protected Checkbox compTypeZlib;
  protected Row compLevelRow;
  protected Checkbox compLevelCheckbox;
  protected Checkbox compLevelLow;
  protected Checkbox compLevelMedium;
  protected Checkbox compLevelHigh;
  protected Row devicesTypeRow;
  protected Checkbox devicesTypeCheckbox;
  protected Checkbox autoAdd;
  protected Checkbox chooseDevices;
  protected Row rpCountRow;
  protected Checkbox rpCountCheckbox;
  protected Longbox rpCountMin;
  protected Longbox rpCountMax;
  protected Row deviceCountRow;
  protected Checkbox deviceCountCheckbox;
  protected Intbox deviceCountMin;
  protected Intbox deviceCountMax;
  protected Row sizeRow;
  protected Checkbox sizeCheckbox;
  protected Longbox sizeMin;
  protected Combobox sizeMinUnit;
  protected Longbox sizeMax;
  protected Combobox sizeMaxUnit;

  public AdvancedFilterWindow() {
  }

  @Override
  public void afterCompose() {
    super.afterCompose();
  }

  // Selecting the first unit on creation gives the unit combo a starting selection, which
  // getListFilter reads when a size is entered.
  public void onCreate$sizeMinUnit(Event e) {
    sizeMinUnit.setSelectedIndex(0);
  }

  public void onCreate$sizeMaxUnit(Event e) {
    sizeMaxUnit.setSelectedIndex(0);
  }

  public DiskSafeListFilter getListFilter() {
    DiskSafeListFilter listFilter = super.getListFilter();
    if (compTypeCheckbox.isChecked()) {
      // The allowed list holds only the ticked types, in the order None, Zlib, QuickLZ.
      ArrayList<CompressionType> allowedValues = new ArrayList<>();
      if (compTypeNone.isChecked()) {
        allowedValues.add(CompressionType.NONE);
      }
      if (compTypeZlib.isChecked()) {
        allowedValues.add(CompressionType.ZLIB);
      }
      if (compTypeQuickLZ.isChecked()) {
        allowedValues.add(CompressionType.QUICKLZ);
      }

      ArrayListFilter filter = new ArrayListFilter();
      filter.setValue(allowedValues);
      listFilter.addPropertyFilter("compressionType", filter);
    }
    // Low, Medium and High map to compression levels 1, 3 and 5; ticking Low and High, for
    // example, yields the list [1, 5].
    if (compLevelCheckbox.isChecked()) {
      ArrayList<Integer> allowedValues = new ArrayList<>();
      if (compLevelLow.isChecked()) {
        allowedValues.add(1);
      }
      if (compLevelMedium.isChecked()) {
        allowedValues.add(3);
      }
      if (compLevelHigh.isChecked()) {
        allowedValues.add(5);
      }

      ArrayListFilter filter = new ArrayListFilter();
      filter.setValue(allowedValues);
      listFilter.addPropertyFilter("compressionLevel", filter);
    }
    if (devicesTypeCheckbox.isChecked()) {
      BooleanFilter filter = new BooleanFilter();
      // Ticking Choose devices admits false and ticking auto-add admits true; null is also
      // allowed.
      filter.setAllowFalse(chooseDevices.isChecked());
      filter.setAllowTrue(autoAdd.isChecked());
      filter.setAllowNull(true);
      listFilter.addPropertyFilter("autoAddDevices", filter);
    }
    if (rpCountCheckbox.isChecked()) {
      LongFilter filter = new LongFilter();
      // Either bound may be null because an empty Longbox returns null; validate requires at least
      // one of the two.
      filter.setMinValue(rpCountMin.getValue());
      filter.setMaxValue(rpCountMax.getValue());
      filter.setAllowNull(true);
      listFilter.addPropertyFilter("recoveryPointCount", filter);
    }
    if (deviceCountCheckbox.isChecked()) {
      IntegerFilter filter = new IntegerFilter();
      filter.setMinValue(deviceCountMin.getValue());
      filter.setMaxValue(deviceCountMax.getValue());
      filter.setAllowNull(true);
      listFilter.addPropertyFilter("storedDevicesCount", filter);
    }
    if (sizeCheckbox.isChecked()) {

      LongFilter filter = new LongFilter();
      filter.setAllowNull(true);
      // Each entered size is scaled by its unit's byte count before it becomes a bound; for
      // example, 3 in a unit of 1024 bytes gives a minimum of 3072. An empty box leaves that bound
      // unset.
      Long sizeMinValue = sizeMin.getValue();
      if (sizeMinValue != null) {
        ByteUnit unit = ByteUnit.fromLabel(sizeMinUnit.getSelectedItem().getValue().toString());
        sizeMinValue = sizeMinValue * unit.getNumberOfBytes().longValue();
        filter.setMinValue(sizeMinValue);
      }

      Long sizeMaxValue = sizeMax.getValue();
      if (sizeMaxValue != null) {
        ByteUnit unit = ByteUnit.fromLabel(sizeMaxUnit.getSelectedItem().getValue().toString());
        sizeMaxValue = sizeMaxValue * unit.getNumberOfBytes().longValue();
        filter.setMaxValue(sizeMaxValue);
      }
      listFilter.addPropertyFilter("size", filter);
    }
    return listFilter;
  }

  // Collects every problem before throwing, so all failing rows are reported at once rather than
  // only the first.
  public void validate() {
    List<WrongValueException> exs = new ArrayList<>();
    // The superclass reports through WrongValuesException; unpacking it here lets its errors and
    // these ones go out in a single exception.
    try {
      super.validate();
    } catch (WrongValuesException ex) {
      exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
    }
    // A ticked numeric row needs at least a minimum or a maximum.
    if (rpCountCheckbox.isChecked()) {
      if (rpCountMin.getValue() == null && rpCountMax.getValue() == null) {
        exs.add(
            new WrongValueException(rpCountRow, ELFunctions.getMessage("Messages.you-must-specify-at-least-one-option")));
      }
    }
    if (deviceCountCheckbox.isChecked()) {
      if (deviceCountMin.getValue() == null && deviceCountMax.getValue() == null) {
        exs.add(new WrongValueException(deviceCountRow,
            ELFunctions.getMessage("Messages.you-must-specify-at-least-one-option")));
      }
    }
    if (sizeCheckbox.isChecked()) {
      if (sizeMin.getValue() == null && sizeMax.getValue() == null) {
        exs.add(new WrongValueException(sizeRow,
            ELFunctions.getMessage("Messages.you-must-specify-at-least-one-option")));
      }
    }
    // A ticked choice row needs at least one of its options ticked, matching the lists
    // getListFilter builds.
    if (compTypeCheckbox.isChecked()) {
      if (!compTypeNone.isChecked() && !compTypeQuickLZ.isChecked() && !compTypeZlib.isChecked()) {
        exs.add(new WrongValueException(compTypeRow,
            ELFunctions.getMessage("Messages.you-must-select-at-least-one-option")));
      }
    }
    if (compLevelCheckbox.isChecked()) {
      if (!compLevelLow.isChecked() && !compLevelMedium.isChecked() && !compLevelHigh.isChecked()) {
        exs.add(new WrongValueException(compLevelRow,
            ELFunctions.getMessage("Messages.you-must-select-at-least-one-option")));
      }
    }
    if (devicesTypeCheckbox.isChecked()) {
      if (!autoAdd.isChecked() && !chooseDevices.isChecked()) {
        exs.add(new WrongValueException(devicesTypeRow,
            ELFunctions.getMessage("Messages.you-must-select-at-least-one-option")));
      }
    }
    // Nothing is thrown when every ticked row passes.
    if (!exs.isEmpty()) {
      throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
    }
  }

}
