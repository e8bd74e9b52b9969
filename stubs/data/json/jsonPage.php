[
{"id": "1", "group_id": "0", "name": "About", "title": "About", "content": "<p>Formula pages to solve.</p>", "status": "1", "ordering": "1"},
{"id": "2", "group_id": "1", "name": "Methods", "title": "The methods", "content": "<p>Simple formulas, Newton's method for one variable and for two.</p>", "status": "1", "ordering": "2"},
{"id": "13", "group_id": "1", "name": "Help", "title": "Help", "content": "<p>Choose a method, enter its inputs and press Solve.</p>", "status": "1", "ordering": "3"}
]
