-- Seed data: the plainest set that lets every job run.
insert into view_sr_users (id, name, email, isactive, roleid, rolename, pdf, excel, ods, csv, settings, emailschedule, sendmail, xls_export_type)
values (1, 'admin', 'admin@example.com', 'Y', 1, 'Administrator', 1, 1, 0, 1, 1, 0, 0, 'xlsx');
insert into view_outlet_info (outlet_id, status) values (1, 'A');
insert into companylist (comp_name, comp_addr) values ('Channel Stores', '1 Market Street');

insert into items (item_code, item_name) values ('PEN', 'PEN'), ('BOOK', 'BOOK'), ('INK', 'INK');

insert into sales (item, sale_date, qty, amount) values
  ('PEN', '2024-01-05 10:00:00', 10, 50.00),
  ('BOOK', '2024-01-20 11:30:00', 2, 120.50),
  ('PEN', '2024-02-03 09:15:00', 5, 25.00),
  ('INK', '2024-02-14 16:45:00', 3, 45.75),
  ('BOOK', '2024-03-01 12:00:00', 1, 60.25);

-- Report 1: plain sales report.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, date_filter, date_filter_name, is_category, time_filter, is_base, sr2_enabled)
values (1, 1, 'Sales', 'Sales by item', 'sales', null, 'sale_date', 'Sale Date', 0, 0, 1, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_total, is_hide, is_removed, is_filter) values
  ('ITEM', 1, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 0, 0, 0, 1),
  ('SALE_DATE', 1, 1, 'Sale Date', 'sale_date', 'D', 2, 15, 1, 1, 0, 0, 0, 1),
  ('QTY', 1, 1, 'Qty', 'qty', 'Q', 3, 10, 1, 1, 1, 0, 0, 1),
  ('AMOUNT', 1, 1, 'Amount', 'amount', 'C', 4, 12, 1, 1, 1, 0, 0, 1);
-- ITEM lists its values from items.
update sr_report_field set is_lov = 1, lov_caption = 'Item', lov_tabname = 'items', lov_keyfield = 'item_code', lov_fldname = 'item_name', lov_orderby = 'item_name'
where report_id = 1 and retail_outlet_id = 1 and col_default_title = 'ITEM';

-- issue 3 and issue 4 (user, meta, settings)
insert into project_properties (prop_name, prop_value) values ('ENABLE_EMAIL', 'ACTIVE');
-- Report 1's item, qty and amount are columns, not filter-only fields, so the settings list them.
update sr_report_field set is_filter = 0 where report_id = 1 and retail_outlet_id = 1 and col_default_title <> 'SALE_DATE';
-- Report 34: no DATE_FILTER, its date column comes from the filter list; ITEM orders and groups by default
-- and lists its values from items; SALE_DATE is hidden on tablets. Settings tests save on this report.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, date_filter, filter_list, is_category, time_filter, is_base)
values (34, 1, 'Sales by list', 'Sales, date from the filter list', 'sales', null, 'saleDate', 0, 0, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_filter, is_total, col_orderby, is_grouped, filter_condition, is_tab_hide) values
  ('ITEM', 34, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 0, 0, 1, 1, null, 0),
  ('SALE_DATE', 34, 1, 'Sale Date', 'sale_date', 'D', 2, 15, 1, 1, 0, 0, 0, 0, 'saleDate', 1),
  ('QTY', 34, 1, 'Qty', 'qty', 'Q', 3, 10, 1, 1, 0, 1, 0, 0, null, 0);
update sr_report_field set is_lov = 1, lov_caption = 'Item', lov_tabname = 'items', lov_keyfield = 'item_code', lov_fldname = 'item_name', lov_orderby = 'item_name'
where report_id = 34 and retail_outlet_id = 1 and col_default_title = 'ITEM';
